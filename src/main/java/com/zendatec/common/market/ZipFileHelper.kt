package com.zendatec.common.market

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

object ZipFileHelper {
    /**
     * Extracts every file of the zip straight into destFolder under its file name. ZipProcess names
     * entries by their whole path, so the folders of an entry name are dropped.
     */
    @JvmStatic
    fun unzip(zipFilePath: String, destFolder: String) {
        File(destFolder).mkdirs()
        ZipInputStream(File(zipFilePath).inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) {
                    FileOutputStream(File(destFolder, File(entry.name).name)).use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }
}
