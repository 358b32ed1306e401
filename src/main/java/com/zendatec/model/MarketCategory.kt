/*
 * Immutable record of an Int Postion, a label and an Int icon.
 */
package com.zendatec.model

data class MarketCategory(
    val Postion: Int,
    val label: String,
    val icon: Int
)
