package com.zendatec.model

/**
 * A time span split into whole days, hours, minutes and seconds.
 */
data class TimeDiff(val days: Int, val hours: Int, val minutes: Int, val seconds: Int)
