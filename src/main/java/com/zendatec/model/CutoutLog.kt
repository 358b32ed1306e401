/*
 * Immutable record pairing an id and an android Path with a width, an isAdd flag and a starting
 * time.
 */
package com.zendatec.model

import android.graphics.Path

data class CutoutLog(val id : Int,
                     val stackpath : Path, val stackpathWidth : Float, val isAdd : Boolean, val startingTime : Long )
