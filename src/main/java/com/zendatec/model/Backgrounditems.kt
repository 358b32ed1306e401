/*
 * Describes one background entry: five shared fields go up to the Sampleitems constructor, and
 * URL, format, position, point and status are added.
 */
package com.zendatec.model

data class Backgrounditems(
    override val id: Int,
    override val firebase_id: String,
    override var thumbnail_url: String,
    override var thumbnail_name: String,
    override var data_name: String,
    var  data_url: String,
    val format : Int,
    var position: Int,
    var point: Int,
    var status: Int
) : Sampleitems(id, firebase_id, thumbnail_url, thumbnail_name, data_name)
