package com.zendatec.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import androidx.activity.result.ActivityResultLauncher

/**
 * Crops a picture with the platform's crop screen (action com.android.camera.action.CROP).
 */
class CroupUtils {

    /**
     * Starts the crop of src through launcher, free form for "CropType_Free_cut" (no aspect ratio
     * asked). The crop screen writes the result to the returned file Uri in cache/crop_temp.
     */
    fun OpenCropActivity(type: String, activity: Activity, launcher: ActivityResultLauncher<Intent>, src: Uri): Uri? {
        val destination = FilesUtils().GenerateCropFilename(activity)
        val intent = Intent("com.android.camera.action.CROP")
            .setDataAndType(src, "image/*")
            .putExtra("crop", "true")
            .putExtra(MediaStore.EXTRA_OUTPUT, destination)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        launcher.launch(intent)
        return destination
    }
}
