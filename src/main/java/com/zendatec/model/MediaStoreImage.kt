package com.zendatec.model

import android.net.Uri

import java.util.Date

/**
 * A picture of the phone's MediaStore: its id, file name, date added and content Uri.
 */
data class MediaStoreImage(val id: Long, val displayName: String, val dateAdded: Date, val contentUri: Uri) : TimelineItem {
    override fun getTimelineType(): Int {
        return 102
    }
}
