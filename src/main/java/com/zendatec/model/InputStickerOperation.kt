/*
 * Pairs an Int OperationType with a nullable bitmap and an optional SaveSticker restore.
 */
package com.zendatec.model

import android.graphics.Bitmap

data class InputStickerOperation(
     var OperationType:Int,
    var restore:SaveSticker?=null,
     val bitmap:Bitmap?,
    var Elementtype:String
)
