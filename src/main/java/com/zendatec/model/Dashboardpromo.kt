/*
 * Immutable record of an id and three strings; ItemIds and previewNames are each held as a single
 * string, not a list.
 */
package com.zendatec.model

data class Dashboardpromo(
val id :Int,
val ItemIds : String,
val previewNames : String,
val firebase_id : String
)
