/*
 * Groups a height, a width, a language string and a tablet flag into one immutable value.
 */
package com.zendatec.model

data class MetaDataUtils(
    val height: Int,
    val width: Int,
    val Applanguage: String,
    val isTablet: Boolean
)
