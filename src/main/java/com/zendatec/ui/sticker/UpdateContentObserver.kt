/*
 * Int property delegate that calls UpdateContent on the activity after each assignment that
 * changes the value; an assignment of an equal value is ignored.
 */
package com.zendatec.ui.sticker

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class UpdateContentObserver(
    initialValue: Int,
    private val activity: CollapsingNewActivity
)
    : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        if(oldValue != newValue) activity.UpdateContent()
    }
}
