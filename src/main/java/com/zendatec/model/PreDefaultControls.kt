/*
 * Describes a placed sticker by its id, type, icon bitmap, float array, midpoint and mirror flag.
 * Only isVisible can change after construction. The generated equals compares materix by array
 * reference, not by its contents.
 */
package com.zendatec.model

import android.graphics.Bitmap
import android.graphics.PointF

data class PreDefaultControls(
    val stickerId: Int,
    val type : String,
    val icon: Bitmap,
    val materix : FloatArray,
    var isVisible : Boolean,
    val mid : PointF,
    val ishorizonmirror : Boolean
)
