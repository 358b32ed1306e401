/*
 * Records a sticker's nullable bitmap, float array, id, midpoint, mirror flag, and removed and
 * duplicate flags. The generated equals compares materix by array reference, not by its contents.
 */
package com.zendatec.model

import android.graphics.Bitmap
import android.graphics.PointF

data class SaveSticker(
    val bitmap: Bitmap ?,
    val materix : FloatArray,
    val stickerId : Int,
    val mid : PointF,
    val ishorizonmirror : Boolean,
    val isRemoved : Boolean,
    val isDuplicate : Boolean )
