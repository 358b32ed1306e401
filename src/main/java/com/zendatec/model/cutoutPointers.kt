package com.zendatec.model

import android.graphics.PointF

/**
 * The last positions of the two fingers of a zoom or pan gesture.
 */
data class cutoutPointers(val old_1: PointF, val old_2: PointF)
