/*
 * Immutable record shaped like Group, with a txtfilename string where Group has categorylist.
 */
package com.zendatec.model

data class GroupInfo (val id:Int,
                      val firebase_id:String,
                      val label:String,
                      val type:String,
                      val position: Int,
                      val txtfilename:String)
