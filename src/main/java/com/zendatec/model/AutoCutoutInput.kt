/*
 * Carries the draw view's size, the image type and an optional crop path or media URI.
 */
package com.zendatec.model

import android.net.Uri

data class AutoCutoutInput(val drawview_width:Int,val drawview_height:Int,
                      val imagetype:String,val crop_path:String?,val mediaUrl: Uri?,
) {
}
