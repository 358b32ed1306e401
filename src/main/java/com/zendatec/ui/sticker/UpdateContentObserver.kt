package com.zendatec.ui.sticker

import j.t.a
import j.w.i_2

class UpdateContentObserver(
    initialValue: Int,
    private val activity: CollapsingNewActivity
)
    : a<Int>(initialValue) {
    override fun afterChange(property: i_2<*>, oldValue: Int, newValue: Int) {
        // Setting the same value again does not call UpdateContent.
        if(oldValue != newValue) activity.UpdateContent()
    }
}
