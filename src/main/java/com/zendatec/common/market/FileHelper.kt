package com.zendatec.common.market

import android.content.Context
import java.io.File

class FileHelper(val con: Context) {
    /**
     * The text of folder/fileName, or null when the file is missing.
     */
    fun ReadTextFile(folder: String, fileName: String): String? {
        val file = File(folder, fileName)
        return if (file.isFile) file.readText() else null
    }
}
