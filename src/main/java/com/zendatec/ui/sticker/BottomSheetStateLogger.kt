/*
 * Bottom sheet callback that logs moves to the expanded and collapsed states under the
 * CollapsingNewActivity tag; any other state is ignored.
 */
package com.zendatec.ui.sticker

import android.util.Log
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetStateLogger : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * Left empty, so dragging the sheet logs nothing.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED ->
                Log.i("CollapsingNewActivity","onStateChanged_258: BottomSheetCallback - Expand Sheet")
            BottomSheetBehavior.STATE_COLLAPSED -> Log.i("CollapsingNewActivity","onStateChanged_265: BottomSheetCallback - Collapsed Sheet")
        }
    }
}
