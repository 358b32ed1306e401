/*
 * Plain value record; position and the last five fields are var, so equals and hashCode change
 * when they are reassigned.
 */
package com.zendatec.model

data class CategoryZip(
    val id: Int,
    val cat_name: String,
    var position: Int,
    val firebase_id: String,
    val itemlist: String,
    val thumbnail_list: String,
    var create_date: Long,
    var zipname: String,
    var imageZip: String,
    var size: Long,
    var category_id: Int
)
