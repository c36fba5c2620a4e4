/*
 * Shows a card whose health tips rotate in an auto-scrolling ViewPager. bindHealthTips builds a
 * HealthTipsViewPageAdapter from the item's tips and stores the pager and tip count in fields. It
 * then places the pager at a computed start page and installs an overlay transformer and a slower
 * scroller. mLoopRunnable advances the stored pager every 3500 ms. Looping begins only after
 * start() is called, and touches pause and resume it. Because the fields hold only the last bound
 * pager, looping follows the most recently bound card.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.os.Handler
import android.view.MotionEvent
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.LinkConfigBean
import com.jalralor.JalralorSmart.utils.OverlayTransformer
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.ViewPagerScroller
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.homepage.R

class HomeHealthTipsAdapter(
) : BaseQuickAdapter<LinkConfigBean, BaseViewHolder>(R.layout.item_home_health_tips) {
    override fun convert(holder: BaseViewHolder, item: LinkConfigBean) {
        bindHealthTips(holder, item)
    }

    /**
     * The next page index, computed by the loop from the pager's current item.
     */
    private var currentPosition = 0

    /**
     * The tip count from the last bind, used to align the start page.
     */
    private var realCount = 0

    private var mViewPager: ViewPager? = null
    fun getMViewPager(): ViewPager? {
        return mViewPager
    }

    /**
     * Uses the looper of the thread that creates the adapter. The runnable reposts itself here
     * until stop() removes it.
     */
    private val mHandler = Handler()
    private val mDelayedTime: Long = 3500
    private val TAG = "HomeHealthTipsAdapter"
    /**
     * Each run reads the pager's live current item, so manual swipes are kept. It reschedules
     * itself after 3500 ms in both branches.
     */
    private val mLoopRunnable: Runnable = object : Runnable {
        override fun run() {
            val viewPager = getMViewPager() ?: return
            currentPosition = viewPager.currentItem
            currentPosition += 1
            // When the next index equals the last pager index the pager jumps back to 0 without animation
            // instead of scrolling there.
            if (currentPosition == (viewPager.adapter?.count ?: 0) - 1) {
                currentPosition = 0
                viewPager.setCurrentItem(currentPosition,false)
                mHandler.postDelayed(this, mDelayedTime)
                return
            }
            viewPager.setCurrentItem(currentPosition)
            mHandler.postDelayed(this, mDelayedTime)

        }
    }

    fun bindHealthTips(
        holder: BaseViewHolder,
        item: LinkConfigBean
    ) {
        val btSetting = holder.getView<TextView>(R.id.btHealthTips)
        getShowText("edit_card_item_tips", btSetting.context)
            ?.let {
                btSetting.text = it
            }
        val healthTips = item.healthTips
        val isFoldDevice = BaseActivity.isFoldDevice
        // Requires the item view's context to be a BaseActivity, since the cast throws otherwise.
        val isPad = (holder.itemView.context as BaseActivity<*>).isPad(holder.itemView.context)
        info(TAG, "bindHealthTips: ${healthTips?.size ?: 0}")
        if (healthTips != null) {
            val viewPageAdapter = HealthTipsViewPageAdapter(healthTips)
            realCount = healthTips.size
            mViewPager = holder.getView<ViewPager>(R.id.viewPagerHealthTips)
            val layoutParams = mViewPager?.layoutParams
            // Tablets that are not fold devices get a fixed pager height of 160 dp.
            if (isPad && !isFoldDevice && layoutParams != null) {
                layoutParams.height =  ScreenUtils.dip2px(holder.itemView.context, 160.0f)
            }
            // Keeps up to three pages on each side of the current one attached, matching the 3
            // given to OverlayTransformer.
            mViewPager?.offscreenPageLimit = 3
            mViewPager?.adapter = viewPageAdapter
            val mTransformer =
                    OverlayTransformer(
                        3,
                        40.0f,
                        30f
                    )
            mViewPager?.let {
                // Pause auto-scrolling while the user touches the pager
                it.setOnTouchListener { view, motionEvent ->
                    when (motionEvent.actionMasked) {
                        MotionEvent.ACTION_OUTSIDE -> {
                            start()
                        }
                        MotionEvent.ACTION_DOWN -> {
                            stop()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            stop()
                        }
                        MotionEvent.ACTION_CANCEL -> {
                            start()
                        }
                        MotionEvent.ACTION_UP -> {
                            start()
                        }
                    }
                    info(TAG, "bindHealthTips: ${motionEvent.actionMasked}")
                    false
                }
            }

            mViewPager?.setCurrentItem(getStartItem())
            mViewPager?.setPageTransformer(false, mTransformer)
            val viewPagerScroller = ViewPagerScroller(holder.itemView.context)
            // Every page change, manual or automatic, animates over 1500 ms.
            viewPagerScroller.setScrollDuration(1500)
            viewPagerScroller.initViewPagerScroll(mViewPager)
        }
    }

    /**
     * Returns the middle of mLooperCount * realCount pages, rounded up to a multiple of realCount.
     * For example, with a looper count of 5 and 3 tips, 15 / 2 gives 7 in integer division, which
     * is raised to 9.
     */
    private fun getStartItem(): Int {
        if (getRealCount() == 0) {
            return 0
        }
        val startPosition =
            (HealthTipsViewPageAdapter.mLooperCount * getRealCount() / 2)
        if (startPosition % getRealCount() == 0) {
            return startPosition
        }

        var tempPosition = startPosition
        while (tempPosition % getRealCount() != 0) {
            tempPosition++
        }
        return tempPosition

    }

    /**
     * Returns 0 when the base adapter's data is null, and getStartItem then starts at page 0.
     */
    private fun getRealCount(): Int {
        return if (data == null)
            0
        else {
            realCount
        }
    }

    fun stop() {
        mHandler.removeCallbacksAndMessages(null)
    }

    fun start() {
        // Clearing first leaves at most one pending loop callback, so repeated start() calls from
        // touch events do not speed up scrolling.
        stop()
        mHandler.postDelayed(mLoopRunnable, mDelayedTime)
    }

}
