/*
 * Holds a bitmap together with an integer path id and an add flag.
 */
package com.zendatec.model

import android.graphics.Bitmap

data class Renderhistory(val withoutHighlight : Bitmap, val pathId : Int,val IsAdd : Boolean )
