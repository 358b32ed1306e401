package com.zendatec.model

/**
 * The fields every market element has. The subclasses hold the values, so Gson sees each field once.
 */
abstract class Sampleitems(
    id: Int,
    firebase_id: String,
    thumbnail_url: String,
    thumbnail_name: String,
    data_name: String
) {
    abstract val id: Int
    abstract val firebase_id: String
    abstract var thumbnail_url: String
    abstract var thumbnail_name: String
    abstract var data_name: String
}
