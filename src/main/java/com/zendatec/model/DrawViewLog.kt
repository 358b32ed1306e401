/*
 * Immutable record of an android Path, a width and an isCutout flag, with no id or time, unlike
 * CutoutLog.
 */
package com.zendatec.model

import android.graphics.Path

data class DrawViewLog(val stackpath : Path, val stackpathWidth : Float, val isCutout : Boolean)
