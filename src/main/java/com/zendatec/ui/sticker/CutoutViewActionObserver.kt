/*
 * Int property delegate that, on a real change, calls CutoutViewAction on the activity for the old
 * value with 20, then the new value with 21.
 */
package com.zendatec.ui.sticker

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CutoutViewActionObserver(initialValue: Int, private val activity: CollapsingNewActivity)
    : ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {

        // A change to -80 or -82 triggers no calls.
        if(oldValue != newValue && newValue != -80 && newValue != -82) {

            activity.CutoutViewAction(oldValue, 20)
            activity.CutoutViewAction(newValue, 21)

        }

    }
}
