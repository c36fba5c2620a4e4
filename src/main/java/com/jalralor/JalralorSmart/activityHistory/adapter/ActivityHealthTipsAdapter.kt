/*
 * Shows the sitting-health advice list as mixed rows. Each item's itemType selects the layout
 * registered in init: 0 is a heading, 1 is a tip with title, subtitle and optional icon, and 2 is
 * a references block with two links. Link text and URLs are looked up through language keys and
 * fall back to the reference's own title and link. Each link is underlined, and a tap routes to a
 * web view activity.
 */
package com.jalralor.JalralorSmart.activityHistory.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.widget.ImageView
import android.widget.TextView
import com.ralravan.common.router.CommonRouterManger
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.ActivityHealthTips
import com.jalralor.JalralorSmart.entiy.ActivityReference
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.replaceLineSeparator
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.health_data.R

class ActivityHealthTipsAdapter(list : MutableList<ActivityHealthTips>?) :
    BaseMultiItemQuickAdapter<ActivityHealthTips,BaseViewHolder>(list) {


    /**
     * These ids must match the values of ActivityHealthTips.itemType. convert has no branch for
     * any other type, so such a row is left with whatever its layout shows.
     */
    init {
        addItemType(0,R.layout.item_actoday_healthtitle)
        addItemType(1,R.layout.item_actoday_healthtips)
        addItemType(2,R.layout.item_actoday_healthlink)
    }

    override fun convert(holder: BaseViewHolder, item: ActivityHealthTips) {
        when(item.itemType){
            0 ->{
                val view = holder.getView<TextView>(R.id.tvHealthTipsTitle)
                "sitting_healthy_analysis".getShowText(view.context)?.let {
                    view.text = it
                }
            }
            1 ->{
                bindTips(holder,item)
            }
            2 ->{
                bindLinks(holder,item)
            }
        }
    }

    /**
     * The text is set twice; the underlined SpannedString assigned later replaces the plain text.
     */
    fun intLintText(textView: TextView, activityReference: ActivityReference){
        //给文本设置点击事件
        textView.movementMethod = LinkMovementMethod.getInstance()
        val linkLanguage = activityReference.titleKey.getLanguageKey()
        val linkUrlKey = activityReference.linkKey.getLanguageKey()
        textView.text = linkLanguage.getShowText(context)?:activityReference.title
        val sbString = SpannableStringBuilder()
        //给标题加下划线
        val underlineSpan = UnderlineSpan()
        val start = sbString.length
        sbString.append(linkLanguage.getShowText(context)?:activityReference.title)
        // The builder starts empty, so start is 0 and the underline spans the whole title.
        sbString.setSpan(
            underlineSpan,
            start,
            sbString.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.text = SpannedString(sbString)
        // Translations are looked up again when the link is tapped. The route receives an array
        // ordered as URL first, then title.
        textView.setSafeListener(action = {
            CommonRouterManger.getInstance().navigationActivityParams("/commonUtils/WebViewActivity",
                "Key_Url" to arrayOf(
                    linkUrlKey.getShowText(context)?:activityReference.link,
                    linkLanguage.getShowText(context)?:activityReference.title
                )
            )
        })
    }

    fun bindTips(holder: BaseViewHolder, item: ActivityHealthTips) {
        holder.getView<TextView>(R.id.tvAcHealthTipsTitle).text = item.title
        holder.getView<TextView>(R.id.tvAcHealthTipsSub).text = item.subTitle.replaceLineSeparator()
        //显示图标
        item.imgIds?.let { holder.getView<ImageView>(R.id.ivActivityAllIcon).setImageResource(it) }
    }

    fun bindLinks(holder: BaseViewHolder, item: ActivityHealthTips) {
        val links = item.activityReference
        holder.getView<TextView>(R.id.tvReference).apply {
            val context = this.context
            "sitting_healthy_reference".getShowText(context)?.let {
                    text = it
            }
        }
        // With no references, both link views stay untouched. Otherwise the list must hold at
        // least two entries, because indices 0 and 1 are read directly.
        if(links == null){
            return
        }
        val view: TextView = holder.getView<TextView>(R.id.tvAcHealthTipsLink0)
        intLintText(view, links[0])
        val view2: TextView = holder.getView<TextView>(R.id.tvAcHealthTipsLink1)
        intLintText(view2, links[1])


    }
}
