package com.zendatec.ui.sticker

import j.t.a
import j.w.i_2

class CutoutViewActionObserver(initialValue: Int, private val activity: CollapsingNewActivity)
    : a<Int>(initialValue) {

    override fun afterChange(property: i_2<*>, oldValue: Int, newValue: Int) {

        // Ignores unchanged values and -80/-82; otherwise the old value goes with 20, then the new
        // one with 21.
        if(oldValue != newValue && newValue != -80 && newValue != -82) {

            activity.CutoutViewAction(oldValue, 20)
            activity.CutoutViewAction(newValue, 21)

        }

    }
}
