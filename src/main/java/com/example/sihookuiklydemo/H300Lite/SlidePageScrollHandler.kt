/*
 * Keeps a horizontal three-page scroller moving at most one page per gesture and snaps it onto
 * whole pages. All state sits in shared Ref holders, so the start page, snap flag, pending target
 * and token are seen by every holder of those refs. Drag begin records the start page and cancels
 * any snap in progress. Scroll clamps the offset to the neighbouring pages and detects arrival at
 * a snap target. Scroll end picks the nearest allowed page and either animates there or commits at
 * once, and each commit or cancel bumps the token so a stale fallback timer does nothing.
 */
package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.setTimeout
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.ScrollerEvent
import com.tencent.kuikly.core.views.ScrollerView
import com.tencent.kuikly.core.views.SpringAnimation
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class SlidePageScrollHandler(
    private val gestureStartPageIndex: Ref.IntRef,
    private val pageStep: Float,
    private val hasStoppedGestureFling: Ref.BooleanRef,
    private val scroller: ScrollerView<*, *>,
    private val hasLoggedGestureLimit: Ref.BooleanRef,
    private val pagerRef: Ref.ObjectRef<H300LiteManangerPager>,
    private val isSnapping: Ref.BooleanRef,
    private val pendingTargetOffset: Ref.FloatRef,
    private val snapRequestToken: Ref.IntRef,
    private val pendingPageIndex: Ref.IntRef
) : (ScrollerEvent) -> Unit {
    override fun invoke(event: ScrollerEvent) {
        event.scroll { params ->
            // A gesture may only reach the pages next to the one it started on.
            val minOffset = max(gestureStartPageIndex.element - 1, 0) * pageStep
            // Pages run 0 to 2, so with pageStep 300, start page 0 allows offsets 0 to 300 and
            // start page 2 allows 300 to 600.
            val maxOffset = min(gestureStartPageIndex.element + 1, 2) * pageStep
            val clampedOffset = params.offsetX.coerceIn(minOffset, maxOffset)
            if (params.offsetX != clampedOffset) {
                // Only a fling past the limit is aborted, not a finger drag, and only once per
                // gesture, so the animation stops instead of fighting the clamp.
                if (!params.isDragging && !hasStoppedGestureFling.element) {
                    hasStoppedGestureFling.element = true
                    scroller.abortContentOffsetAnimate()
                }
                scroller.setContentOffset(clampedOffset, 0f, false)
                if (!hasLoggedGestureLimit.element) {
                    hasLoggedGestureLimit.element = true
                    KLog.i(
                        pagerRef.element.pageName,
                        "底部卡片已限制跨页滑动：起始页=${gestureStartPageIndex.element}，偏移=${params.offsetX}，限制偏移=$clampedOffset"
                    )
                }
            } else if (isSnapping.element && abs(params.offsetX - pendingTargetOffset.element) <= 0.5f) {
                // Being within half a point of the snap target counts as arrival, and bumping the
                // token disarms the fallback timer before the page is committed.
                snapRequestToken.element += 1
                isSnapping.element = false
                pagerRef.element.commitActiveSlidePage(pendingPageIndex.element)
            }
        }
        event.dragBegin { params ->
            val startPage = if (isSnapping.element) {
                // A drag during a snap starts from the page being snapped to, not from the
                // mid-animation offset.
                pendingPageIndex.element
            } else {
                (params.offsetX.toFloat().div(pageStep).plus(0.5f)).toInt().coerceIn(0, 2)
            }
            if (isSnapping.element) {
                scroller.abortContentOffsetAnimate()
                KLog.i(
                    pagerRef.element.pageName,
                    "底部卡片新手势中断旧吸附：目标页=${pendingPageIndex.element}，当前偏移=${params.offsetX}"
                )
            }
            // Invalidates any pending fallback timer and resets the per-gesture flags for the new
            // gesture.
            snapRequestToken.element += 1
            isSnapping.element = false
            gestureStartPageIndex.element = startPage
            hasLoggedGestureLimit.element = false
            hasStoppedGestureFling.element = false
            KLog.i(
                pagerRef.element.pageName,
                "底部卡片开始滑动：起始页=${gestureStartPageIndex.element}，当前偏移=${params.offsetX}"
            )
        }
        event.scrollEnd { params ->
            if (scroller.isDragging) return@scrollEnd
            // Rounds to the nearest page, then limits it to the start page's neighbours. For
            // example, offset 470 with pageStep 300 gives 2.07, so page 2 if it is allowed.
            val targetPage = (params.offsetX.toFloat().div(pageStep).plus(0.5f)).toInt()
                .coerceIn(
                    max(gestureStartPageIndex.element - 1, 0),
                    min(gestureStartPageIndex.element + 1, 2)
                )
            val targetOffset = pageStep * targetPage
            // Being farther than 0.1 from the target needs an animated snap, and a second scroll
            // end while already snapping is ignored.
            if (abs(params.offsetX - targetOffset) > 0.1f) {
                if (!isSnapping.element) {
                    isSnapping.element = true
                    pendingPageIndex.element = targetPage
                    pendingTargetOffset.element = targetOffset
                    // This request's token: any later drag, arrival or commit changes the shared
                    // token, so the timer below sees a mismatch and does nothing.
                    val requestToken = snapRequestToken.element + 1
                    snapRequestToken.element = requestToken
                    scroller.setContentOffset(
                        targetOffset,
                        0f,
                        true,
                        SpringAnimation(180, 1f, 1f)
                    )
                    // Commits the target page if the snap never reports its end.
                    event.setTimeout(350) {
                        if (requestToken == snapRequestToken.element && isSnapping.element) {
                            isSnapping.element = false
                            snapRequestToken.element += 1
                            pagerRef.element.commitActiveSlidePage(pendingPageIndex.element)
                            KLog.i(
                                pagerRef.element.pageName,
                                "底部卡片吸附完成事件缺失，已通过目标页兜底提交"
                            )
                        }
                    }
                    KLog.i(
                        pagerRef.element.pageName,
                        "底部卡片开始吸附：平台=${pagerRef.element.pagerData.platform}，当前偏移=${params.offsetX}，目标页=$targetPage，目标偏移=$targetOffset"
                    )
                }
            } else {
                // Already on a page, so any pending snap timer is cancelled and the page is
                // committed directly.
                snapRequestToken.element += 1
                isSnapping.element = false
                pagerRef.element.commitActiveSlidePage(targetPage)
            }
        }

    }

}
