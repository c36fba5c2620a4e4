/*
 * Renders one goal card with a weight goal in kg and a body-fat goal in percent, both read from
 * goalList. Each number is bold at 18dp, followed by a 2dp gap and its unit in plain text. The
 * item data is ignored and the count is fixed at one. When goalList is null, both values are left
 * unset.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.appendSpace
import com.jalralor.homepage.R

class HomeGoalAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_goal) {
    private val TAG = "HomeToEditAdapter"
    var goalList: java.util.ArrayList<Int?>? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        bindGoalData(holder)
    }

    fun bindGoalData(viewHolder: BaseViewHolder) {
        val tvWeight: View = viewHolder.getView(R.id.tvWeightValue)
        val tvBodyFat: View = viewHolder.getView(R.id.tvBodyFatValue)
        // goalList needs at least two entries: index 0 is weight and index 1 is body fat.
        goalList?.let {
            showGoalData(viewHolder.itemView.context,it[0],"kg",tvWeight as TextView)
            showGoalData(viewHolder.itemView.context,it[1],"%",tvBodyFat as TextView)
        }
    }

    fun showGoalData(context: Context, integer: Int?, label: String, textView: TextView) {
        textView.text = getSpannedString(context, integer,label)
    }

    fun getSpannedString(context: Context, integer: Int?, label: String): SpannedString {
        return  SpannedString(SpannableStringBuilder().apply {
            val contentSize = ScreenUtils.dip2px(context, 18f)
            val contentSpan = AbsoluteSizeSpan(contentSize)
            val contentSpanStart = length
            val styleSpan = StyleSpan(Typeface.BOLD)
            // Values are stored in tenths, so 655 shows as 65.5. Null or 0 shows as --.
            append ( if (integer==null || integer==0) "--" else (integer/10f).toString() )
            // INCLUSIVE_EXCLUSIVE keeps both spans off the spacer and the unit appended after the
            // number.
            setSpan(styleSpan,contentSpanStart,length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(contentSpan, contentSpanStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            appendSpace( ScreenUtils.dip2px(context, 2f))
            append(label)
        })
    }

    override fun getItemCount(): Int {
        return 1
    }
}
