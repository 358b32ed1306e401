package com.zendatec.model

/**
 * Generated equality needs all four fields to match, not Postion alone.
 */
data class Editormenu(val Postion : Int, val Label : String, val Icon : Int, val type : String)
