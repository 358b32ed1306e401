/*
 * Holds a category with its items as a List, zip names, size, a Long create_date and a separate
 * category_id.
 */
package com.zendatec.model

data class CategoryFullZip(
    val id: Int,
    val cat_name: String,
    var position: Int,
    val firebase_id: String,
    val itemlist: List<items>,
    val thumbnail_list: String,
    var create_date: Long,
    var zipname:String,
    var imageZip:String,
    var size: Long,
    var category_id: Int,
)
