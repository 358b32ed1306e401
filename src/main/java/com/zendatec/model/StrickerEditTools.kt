/*
 * Data class with fixed type, label and icon; only IsSelected can change after construction.
 */
package com.zendatec.model

data class StrickerEditTools(
    val type: String,
    val label: String,
    val icon: Int,
    var IsSelected: Boolean
)
