/*
 * Same fields as Group, but as a separate type it never equals a Group.
 */
package com.zendatec.model

data class GroupExcel(
    val id: Int,
    val firebase_id: String,
    val label: String,
    val type: String,
    val position: Int,
    var categorylist: String
)
