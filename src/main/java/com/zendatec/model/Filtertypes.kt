/*
 * Holds a named float range; maxValue and normalVlaue can change after construction.
 */
package com.zendatec.model

data class  Filtertypes(val name: String,
                             val minValue: Float,
                             var maxValue: Float,
                             var normalVlaue: Float)
