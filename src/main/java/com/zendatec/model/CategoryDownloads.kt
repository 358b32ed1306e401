package com.zendatec.model

/**
 * A completed entry never equals a pending one, since data-class equality includes
 * DownloadCompleted.
 */
data class CategoryDownloads (
    val GroupIds : Int,
    val CategoryIds: Int,
    val name: String,
    val url: String,
    val DownloadCompleted:Boolean,
)
