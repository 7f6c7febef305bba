/*
 * Bottom-sheet callback with empty state-change and slide handlers, so registering it leaves sheet
 * behaviour unchanged.
 */
package com.selvefen.lottery.glolottery.AgentLocation

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetCallbackSecond : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }

    override fun onSlide(p0: View, slideOffset: Float) {
    }
}
