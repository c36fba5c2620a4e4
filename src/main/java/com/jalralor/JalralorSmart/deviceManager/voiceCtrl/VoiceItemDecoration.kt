package com.jalralor.JalralorSmart.deviceManager.voiceCtrl

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils

/**
 * Even spacing between the sound-effect tiles of the grid.
 */
class VoiceItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val context = parent.context
        val half = ScreenUtils.dip2px(context, 4f)
        outRect.left = half
        outRect.right = half
        outRect.bottom = ScreenUtils.dip2px(context, 8f)
    }
}
