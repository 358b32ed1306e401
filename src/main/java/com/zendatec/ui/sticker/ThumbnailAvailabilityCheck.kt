/*
 * Maps an image name to whether a file of that name exists in the thumbnail folder, paired with
 * that file's absolute path.
 */
package com.zendatec.ui.sticker

import kotlin.Pair
import java.io.File

class ThumbnailAvailabilityCheck(
     private val thumbnailFolder: String
)  : (String) -> Pair<Boolean, String> {
    override fun invoke(imageName: String): Pair<Boolean, String> {
        val file = File(thumbnailFolder, imageName)
        return Pair(file.exists(), file.absolutePath)
    }
}
