/*
 * Scales design sizes to the current screen against a 402 × 874 dp baseline and sorts the screen
 * into fold-expanded, tablet or neither. init takes the native fold state from the page params and
 * records the page view size through update. Later, updateFoldExpandedState and update change
 * those same observable fields and report whether anything changed. wdp, hdp and wsp multiply
 * design values by scale factors clamped to 0.85–1.2, with fonts capped at 1.15. They also read
 * adapterRefreshVersion, so incrementing it in reloadCurrentPager gives reactive readers a changed
 * dependency.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.PageData
import com.tencent.kuikly.core.reactive.handler.observable

object UIAdapter {
    private const val BASE_WIDTH_DP = 402f
    private const val BASE_HEIGHT_DP = 874f
    /**
     * A width of 550 dp or more counts as a tablet, but only when the fold state is not expanded.
     */
    private const val TABLET_WIDTH_THRESHOLD_DP = 550f
    /**
     * Caps the content width on large screens: at 1024 dp wide, contentWidth is 600, and 600/402 ≈
     * 1.49 clamps widthScale to 1.2.
     */
    private const val TABLET_CONTENT_MAX_WIDTH_DP = 600f

    var screenWidth by observable(0f)
        private set

    var screenHeight by observable(0f)
        private set

    /**
     * Null means the native side has not reported a state, or the page params lacked the key;
     * isFold treats null as false.
     */
    private var nativeIsFoldExpanded: Boolean? by observable(null)
    private var adapterRefreshVersion: Int by observable(0)

    val isFold: Boolean
        @JvmName("isFoldExpanded") get() {
            // Read only to register the refresh counter as a dependency of this getter.
            adapterRefreshVersion
            return nativeIsFoldExpanded ?: false
        }

    val isTablet: Boolean
        @JvmName("isTabletScreen") get() {
            adapterRefreshVersion
            // Example: an 800 dp width that is not fold-expanded is a tablet, while the same width
            // fold-expanded is not.
            return !isFold && safeScreenWidth >= TABLET_WIDTH_THRESHOLD_DP
        }

    val isLargeScreen: Boolean
        @JvmName("isLargeScreenNow") get() = isTablet || isFold

    // Pages read these three both as properties and as calls.
    fun isFold(): Boolean = isFold

    fun isTablet(): Boolean = isTablet

    fun isLargeScreen(): Boolean = isLargeScreen

    private val contentWidth: Float
        get() = if (isLargeScreen) {
            safeScreenWidth.coerceAtMost(TABLET_CONTENT_MAX_WIDTH_DP)
        } else {
            safeScreenWidth
        }

    val widthScale: Float
        get() = (contentWidth / BASE_WIDTH_DP).coerceIn(0.85f, 1.2f)

    /**
     * Example: a height of 700 gives 700/874 ≈ 0.80, which clamps up to 0.85.
     */
    val heightScale: Float
        get() = (safeScreenHeight / BASE_HEIGHT_DP).coerceIn(0.85f, 1.2f)

    /**
     * Follows widthScale but never exceeds 1.15, so text grows less than widths on wide screens.
     */
    val fontScale: Float
        get() = widthScale.coerceAtMost(1.15f)

    private val safeScreenWidth: Float
        get() = screenWidth.takeIf { it > 0f } ?: BASE_WIDTH_DP

    private val safeScreenHeight: Float
        get() = screenHeight.takeIf { it > 0f } ?: BASE_HEIGHT_DP

    fun init(pageData: PageData) {
        // An absent key leaves the state null rather than false, so later comparisons can tell
        // "unknown" apart from "folded".
        nativeIsFoldExpanded = if (pageData.params.has("FoldExpandedState")) {
            pageData.params.optBoolean("FoldExpandedState")
        } else {
            null
        }
        update(
            pageViewWidth = pageData.pageViewWidth,
            pageViewHeight = pageData.pageViewHeight,
        )
    }

    fun updateFoldExpandedState(pageData: PageData, jsonObject: JSONObject?): Boolean {
        // A null jsonObject gives a null state, so the fold state resets to unknown.
        val foldExpandedState = jsonObject?.optBoolean("FoldExpandedState")

        KLog.i("原生侧传过来的折叠屏展开状态：", foldExpandedState.toString())

        // The comparison includes null, so a move from unknown to false still counts as a change.
        val changed = nativeIsFoldExpanded != foldExpandedState
        nativeIsFoldExpanded = foldExpandedState

        return changed
    }

    fun update(
        pageViewWidth: Float,
        pageViewHeight: Float,
    ): Boolean {
        // Non-positive sizes are ignored and stored sizes kept; the method returns true only when
        // the size really changes.
        if (pageViewWidth <= 0f || pageViewHeight <= 0f) {
            return false
        }
        if (screenWidth == pageViewWidth && screenHeight == pageViewHeight) {
            return false
        }

        screenWidth = pageViewWidth
        screenHeight = pageViewHeight
        return true
    }

    fun reloadCurrentPager(){
        adapterRefreshVersion += 1
    }

    fun wdp(value: Float): Float {
        @Suppress("UNUSED_EXPRESSION")
        adapterRefreshVersion
        return value * widthScale
    }

    fun hdp(value: Float): Float {
        @Suppress("UNUSED_EXPRESSION")
        adapterRefreshVersion
        return value * heightScale
    }

    fun wsp(value: Float): Float {
        @Suppress("UNUSED_EXPRESSION")
        adapterRefreshVersion
        return value * fontScale
    }
}
