package com.zendatec.model

/**
 * A row of a timeline grid; the type tells a date header (101) from a picture (102).
 */
interface TimelineItem {
    fun getTimelineType(): Int
}
