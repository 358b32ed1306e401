/*
 * Holds a category row whose item list is kept as one String.
 */
package com.zendatec.model

data class CategoryExcel(
    val id: Int,
    val firebase_id: String,
    val cat_name: String,
    var position: Int,
    val itemlist: String,
)
