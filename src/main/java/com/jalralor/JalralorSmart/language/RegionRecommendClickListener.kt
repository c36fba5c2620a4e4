/*
 * Handles a tap on the recommended region, with a 400 ms debounce shared through lastClick. It
 * logs views whose tag contains "T6" and finds the current area's position in the activity's
 * region list. It then opens the no-area dialog or the region dialog for that position.
 */
package com.jalralor.JalralorSmart.language

import android.text.TextUtils
import android.view.View
import com.jalralor.JalralorSmart.entiy.CurrentArea
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class RegionRecommendClickListener(private val lastClick: Ref.LongRef, private val tag: String, private val activity: RegionSelectActivity, private val recommendName: Ref.ObjectRef<*>, private val currentArea: CurrentArea): View.OnClickListener {
    override fun onClick(v: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(tag, "setSafeListener:gapss $gap 400")
        // Ignore clicks that come within 400 ms of the previous one
        val fixGap = if (gap < 0L) 400L else gap
        if (fixGap < 400L) return
        lastClick.element = System.currentTimeMillis()
        if (v.tag != null && v.tag.toString().contains("T6")) {
            pushEvent(v.context, v.tag.toString())
        }
        // Stays 0 when no row's isoCode matches currentArea.isoCode.
        var index = 0
        activity.regionAdapter.data.forEach {
            if (it.isoCode == currentArea.isoCode)
                index = activity.regionAdapter.data.indexOf(it)
        }
        // A null or empty recommendName opens the no-area dialog instead of the region dialog.
        if (TextUtils.isEmpty(recommendName.element as CharSequence?)) {
            activity.showNoAreaDialog()
        } else {
            activity.showSelectRegionDialog(index)
        }
    }
}
