package com.zendatec.ui.sticker

import j.h_2
import java.io.File

class ThumbnailAvailabilityCheck(
     private val thumbnailFolder: String
)  : (String) -> h_2<Boolean, String> {
    /**
     * Returns the absolute path even when the file is absent; only the Boolean says whether it
     * exists.
     */
    override fun invoke(imageName: String): h_2<Boolean, String> {
        val file = File(thumbnailFolder, imageName)
        return h_2(file.exists(), file.absolutePath)
    }
}
