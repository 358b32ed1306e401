package com.zendatec.model

/**
 * One element of a market category, as the group files of the full zip list it. thumbnail_name is
 * the preview's file in the thumbnail folder; data_url is the full-size file.
 */
data class items(
    override val id: Int,
    override val firebase_id: String,
    override var thumbnail_url: String,
    override var thumbnail_name: String,
    override var data_name: String,
    var data_url: String
) : Sampleitems(id, firebase_id, thumbnail_url, thumbnail_name, data_name)
