/*
 * Writes the listed files into one new zip archive at the given path, one entry per file, copying
 * each in 1024-byte chunks.
 */
package com.zendatec.common.market

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ZipProcess {
    fun ZipFiles(files: Array<String>, zipFileNamewithPath: String){
        // This stream has no use block of its own; closing the ZipOutputStream wrapped around it
        // closes it too.
        val dest = FileOutputStream(zipFileNamewithPath)
        ZipOutputStream(BufferedOutputStream(dest)).use { out ->
            for (i in files.indices) {
                FileInputStream(files[i]).use { fi ->
                    BufferedInputStream(fi).use { origin ->
                        val firstSlash = files[i].indexOf("/")
                        // The entry name is the path from its first slash on, so "/sdcard/a.txt"
                        // stays whole while "data/x.txt" becomes "/x.txt".
                        val entry = ZipEntry(files[i].substring(firstSlash))
                        out.putNextEntry(entry)
                        origin.copyTo(out, 1024)
                    }
                }
            }
        }
    }
}
