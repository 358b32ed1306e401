package com.zendatec.utils

// Date text for the purchase logs: the same format as TimeUnitUtils.convertLongToTime.
object DateUtils {
    fun convertLongToTime(time: Long): String = TimeUnitUtils().convertLongToTime(time)
}
