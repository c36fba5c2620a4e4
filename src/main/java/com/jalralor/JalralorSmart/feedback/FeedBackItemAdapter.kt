/*
 * Binds each feedback record to one list row showing date and time, problem-type title, text, a
 * status badge and a new-reply marker. The badge label comes from getShowText keys with fallback
 * text when a key yields null. The arrow icon and badge background are tinted grey for closed
 * records and brand purple otherwise. setShowProArray must be called before binding any record
 * that has a problemType, because the title is looked up in that list.
 */
package com.jalralor.JalralorSmart.feedback

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.graphics.drawable.DrawableCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.FeedBackRecord
import com.jalralor.JalralorSmart.utils.getUtcTimeString
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.common.R as CommonR
import com.jalralor.setting.R

class FeedBackItemAdapter : BaseQuickAdapter<FeedBackRecord, BaseViewHolder>(R.layout.feedback_list_item,null) {
    private var showProArray: ArrayList<String>? = null

    /**
     * The cast is unchecked, so elements are assumed to be Strings; a non-String element would
     * fail only when it is read in convert.
     */
    fun setShowProArray(showProArray: ArrayList<*>?) {
        this.showProArray = (showProArray as ArrayList<String>?)
    }
    override fun convert(holder: BaseViewHolder, item: FeedBackRecord) {
        val tvDate: TextView = holder.getView(R.id.tvFeedbackDate)
        val tvTime: TextView = holder.getView(R.id.tvFeedbackTime)
        val tvTitle: TextView = holder.getView(R.id.tvFeedbackTitle)
        val tvContent: TextView = holder.getView(R.id.tvFeedbackContent)
        val tvBack: TextView = holder.getView(R.id.tvFeedBackStatus)
        val ivArrow: ImageView = holder.getView(R.id.ivPlanArrow)
        val ivNew: ImageFilterView= holder.getView(R.id.ivFeedBackNewReply)
        val status = item.feedbackStatus
        val content = item.feedbackText
        val isOverFlag = item.isClosed()
        // The new-reply marker shows only when isRead is false (null hides it) and the record is
        // not closed.
        ivNew.visibility = if (item.isRead == false && !isOverFlag) View.VISIBLE else View.GONE
        // "UNPROCESSED" and "PROCESSED" map to their own labels; any other status, including null,
        // shows the closed label.
        val show = if (status == "UNPROCESSED") {
            getShowText("feedback_list_waiting_for_reply",context)?:"待回复"
        } else if (status == "PROCESSED") {
            getShowText("feedback_list_new_reply",context)?:"新回复"
        } else {
            getShowText("feedback_list_closed",context)?:"已关闭"
        }
        tvContent.text = content
        val time = item.createTimeUtc
        // Cleared first so a recycled row with no createTimeUtc shows no stale time; the split
        // below expects a space between the date and the time.
        tvDate.text = ""
        tvTime.text = ""
        if (time != null) {
            val split = getUtcTimeString(time.toLong()).split(" ")
            tvDate.text = split[0]
            tvTime.text = split[1]
        }
        val problemType = item.problemType
        problemType?.let {
            // problemType is one-based: "1" reads index 0. A non-numeric value throws
            // NumberFormatException, and "0" or a value past the list size throws
            // IndexOutOfBoundsException.
            tvTitle.text = showProArray!![it.toInt() - 1]
        }
        // Both drawables must already exist (!!), and they are re-tinted on every bind, so a
        // recycled row switches colour with its record's closed state.
        ivArrow.setImageDrawable(getTintColorDrawable(ivArrow.drawable!!, isOverFlag))
        tvBack.background = getTintColorDrawable(tvBack.background!!, isOverFlag)
        tvBack.text = show
    }

    /**
     * Tints a mutated copy of the given drawable so its state is not shared, and returns that copy.
     */
    fun getTintColorDrawable(drawable: Drawable, isOverFlag: Boolean): Drawable {
        // Closed records get grey_1, all others brand_purple, as a single colour for every state.
        val colorsList = ColorStateList.valueOf(
                context.resources.getColor(if (isOverFlag) CommonR.color.grey_1 else CommonR.color.brand_purple)
        )
        val tinted = DrawableCompat.wrap(drawable).mutate()
        DrawableCompat.setTintList(tinted, colorsList)
        return tinted
    }
}
