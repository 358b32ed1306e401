/*
 * Data class where only categorylist can be reassigned; the other fields stay fixed.
 */
package com.zendatec.model

data class Group(
    val id: Int,
    val firebase_id: String,
    val label: String,
    val type: String,
    val position: Int,
    var categorylist: String
)
