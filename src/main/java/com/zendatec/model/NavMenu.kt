/*
 * Holds one menu entry: an integer type, an integer icon and a text label.
 */
package com.zendatec.model

data class NavMenu(val type: Int,val icon : Int, val label : String)
