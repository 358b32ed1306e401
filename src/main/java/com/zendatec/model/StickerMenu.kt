/*
 * Immutable data class holding a menu entry's label, Int icon, type string and Selected flag.
 */
package com.zendatec.model

data class StickerMenu(
    val label: String,
    val icon: Int,
    val type: String,
    val Selected: Boolean
)
