/*
 * Holds two Int values and a Bitmap; data class copy() is shallow, so every copy shares the same
 * Bitmap.
 */
package com.zendatec.model

import android.graphics.Bitmap

data class Drawhistory(val temp_count_path_undo : Int, val temp_count_path_redo : Int, val Temp_cache : Bitmap)
