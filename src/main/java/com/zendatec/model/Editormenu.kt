/*
 * Immutable record of a position, a label, an Int icon value and a type string; all four fields
 * take part in equals.
 */
package com.zendatec.model

data class Editormenu(val Postion : Int, val label : String, val icon : Int, val type : String)
