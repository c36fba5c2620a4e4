/*
 * A range seek bar that changes how the filled track's ends and the step tick marks are computed
 * and drawn. onDrawProgressBar places the edges of progressDstRect from the thumbs' positions.
 * onDrawSteps then compares each tick with the right edge last written there. Each tick is
 * coloured with the steps colour or with normalColor. In single mode, ticks from the current value
 * onward are also drawn taller, using selectedHeight.
 */
package com.jalralor.module_c300i.atmosphereLights

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import com.jaygoo.widget.RangeSeekBar
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.common.R

class WaistSupportSeekbar(context: Context?, attrs: AttributeSet?) : RangeSeekBar(context, attrs) {

    /**
     * Used as the log tag for the tick trace in onDrawSteps.
     */
    private val TAG = "WaistSupportSeekbar"

    private var totalCount:Int = 100

    /**
     * 进度条节点步长
     */
    private var progressStep: Int = 0

    /**
     * 普通状态的颜色
     */
    private var normalColor:Int = 0

    /**
     * 画笔宽度
     */
    private var lineWidth:Int = 0

    /**
     * 普通状态下的高度
     */
    private var normalHeight:Int = 0

    /**
     * 选中状态下的高度
     */
    private var selectedHeight:Int = 0

    /**
     * The colours and dp sizes are read once at construction; a null context throws here because
     * of the non-null assertions.
     */
    init {
        setProgressColor(context!!.resources.getColor(R.color.mainRedTextColor))
        normalColor = context!!.resources.getColor(R.color.rang_step_color)
        lineWidth = ScreenUtils.dip2px(context!!, 1f)
        normalHeight = ScreenUtils.dip2px(context!!, 12f)
        selectedHeight = ScreenUtils.dip2px(context!!, 24f)
    }

    fun getLineWidth(): Int {
        return lineWidth
    }

    fun setLineWidth(lineWidth: Int) {
        this.lineWidth = lineWidth
    }

    fun getTotalCount(): Int {
        return totalCount
    }

    fun setTotalCount(totalCount: Int) {
        this.totalCount = totalCount
    }

    fun getNormalHeight(): Int {
        return normalHeight
    }

    fun setNormalHeight(normalHeight: Int) {
        this.normalHeight = normalHeight
    }

    fun getSelectedHeight(): Int {
        return selectedHeight
    }

    fun setSelectedHeight(selectedHeight: Int) {
        this.selectedHeight = selectedHeight
    }

    fun getNormalColor(): Int {
        return normalColor
    }

    fun setNormalColor(normalColor: Int) {
        this.normalColor = normalColor
    }

    /**
     * Each edge is the thumb's left plus half its scaled width plus the track width times the
     * thumb's percent. For example, 10 + 20 / 2 + 200 × 0.5 = 120.
     */
    override fun onDrawProgressBar(canvas: Canvas?, paint: Paint?) {
        if (getSeekBarMode() == 2) {
            progressDstRect.left =
                leftSB.left + leftSB.getThumbScaleWidth() / 2.0f + getProgressWidth() * leftSB.currPercent
            progressDstRect.right =
                rightSB.left + rightSB.getThumbScaleWidth() / 2.0f + getProgressWidth() * rightSB.currPercent
        } else {
            // In any mode other than 2, only the right edge follows the left thumb, and the left
            // edge is left as it was.
            progressDstRect.right =
                leftSB.left + leftSB.getThumbScaleWidth() / 2.0f + getProgressWidth() * leftSB.currPercent
        }
    }

    fun getProgressStep(): Int {
        return progressStep
    }

    fun setProgressStep(progressStep: Int) {
        this.progressStep = progressStep
    }

    override fun onDrawSteps(canvas: Canvas?, paint: Paint?) {
        var left: Float
        var top: Float
        var bottom: Float
        var right: Float
        // stepsDis is the gap between ticks. For example, a width of 200 with 4 steps gives 50.
        // temp is how far a tick sticks out past each edge of the bar.
        val stepsDis = getProgressWidth().toFloat() / getSteps().toFloat()
        val temp = (getStepsHeight() - getProgressHeight()) / 2.0f
        if (getSeekBarMode() == 2) {
            // The range is inclusive, so steps + 1 ticks are drawn, each as a vertical line at the
            // right side of its box.
            for (i in 0..getSteps()) {
                left = getProgressLeft() + i * stepsDis - getStepsWidth() / 2.0f
                right = left + getStepsWidth()
                top = getProgressTop() - temp
                bottom = getProgressBottom() + temp
                // A tick takes the steps colour only if it is not right of the filled edge and its
                // index is at or past the left thumb's progress.
                if (left <= progressDstRect.right && i >= leftSB.getProgress()) {
                    paint!!.color = getStepsColor()
                } else {
                    paint!!.color = normalColor
                }
                canvas!!.drawLine(right, top, right, bottom, paint)
            }
        } else {
            for (i in 0..getSteps()) {
                left = getProgressLeft() + i * stepsDis - getStepsWidth() / 2.0f
                right = left + getStepsWidth()
                top = getProgressTop() - temp
                bottom = getProgressBottom() + temp
                // When the left thumb's progress is 0, every tick stays in normalColor.
                if (left <= progressDstRect.right && leftSB.getProgress() != 0f) {
                    // Steps from the current value onward are drawn taller
                    if (i >= leftSB.getIndicatorTextDecimalFormat()?.format(getRangeSeekBarState()[0].value)?.toInt() ?: 0) {
                        info(TAG, "onDrawSteps: $i ${leftSB.getProgress()}")

                        // Selected ticks extend half of selectedHeight above and below the bar
                        // instead of temp. For example, 24 dp gives 12 dp on each side.
                        top = getProgressTop() - selectedHeight / 2.0f
                        bottom = getProgressBottom() + selectedHeight / 2.0f
                    }
                    paint!!.color = getStepsColor()
                } else {
                    paint!!.color = normalColor
                }
                canvas!!.drawLine(right, top, right, bottom, paint)
            }
        }
    }

}
