/*
 * Holds one background layer's fixed ID along with its mutable path and type.
 */
package com.zendatec.model

data class BackgroundLayer( val id:Int, var path:String, var type:String)
