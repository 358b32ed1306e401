/*
 * Layer record where IsRemoved, IsLayerSelected and postion are mutable, while id, type, thumbnail
 * and label stay fixed.
 */
package com.zendatec.model

import android.graphics.Bitmap

data class StrickerLayer(val id:Int,val type: String,val thumbnail: Bitmap, val label: String, var IsRemoved: Boolean, var IsLayerSelected:Boolean,var postion:Int)
