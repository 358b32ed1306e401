/*
 * Layer record that stores thumbnail as a String, with mutable IsVisible and IsCurrent flags.
 */
package com.zendatec.model

data class StrickersLayer (val Id:Int,val type: String,val label: String,val thumbnail: String,var IsVisible: Boolean,var IsCurrent: Boolean)
