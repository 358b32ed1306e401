/*
 * Immutable data class pairing a Bitmap thumbnail with a label, visibility, Selected flag and Int
 * position.
 */
package com.zendatec.model

import android.graphics.Bitmap

data class StickerProLayers(
    val thumbnail: Bitmap,
    val Label: String,
    val visibility: Boolean,
    val Selected: Boolean,
    val Postion: Int
)
