/*
 * Pairs a name with a selected flag; use copy() to change the selection.
 */
package com.zendatec.model

data class SampleStickers(val name : String,val selected:Boolean)
