/*
 * Ties the health-tips adapter to the list's scroll state. Any non-idle state stops the adapter.
 * Returning to idle makes the fragment set up its health-tips runnable again.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import androidx.recyclerview.widget.RecyclerView

private class HealthTipsScrollListener(
    private val fragment: HomePageFragment,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.initHealthTipsRunnable()
        } else {
            // If adapterHealthTips is null, this does nothing.
            fragment.adapterHealthTips?.stop()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }
}
