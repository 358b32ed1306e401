/*
 * Groups a title, a subtitle and an integer icon into one immutable entry.
 */
package com.zendatec.model

data class PremiumFeatures(val title : String,val subtitle : String,val icon : Int)
