/*
 * Binds a single-medal share card. Every row reads the shared medalInfoItem property rather than
 * its own Int item, taking the enabled picture, a localized title and a rank line from it.
 */
package com.jalralor.JalralorSmart.medal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.MedalInfoItem
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.medal.R

class MedalShareSingleAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_medal_share_single) {
    private val TAG = "MedalAdapter"
    /**
     * Shared by every row. It must be set before binding, because the picture and rank are read
     * with !!.
     */
    var medalInfoItem: MedalInfoItem? = null

    override fun convert(holder: BaseViewHolder, drawableId: Int) {
        val tvMedalRank = holder.getView<View>(R.id.tvMedalRank)
        val tvMedalTitle = holder.getView<TextView>(R.id.tvMedalTitle)
        val ivMedalDetail = holder.getView<ImageView>(R.id.ivMedalDetail)
        loadPic(ivMedalDetail, medalInfoItem!!.pictureEnabled, R.mipmap.ic_launcher)

        // The title key becomes a language code and then display text. When no text is found, the
        // title keeps whatever it showed before.
        val code = getLanguageKey(medalInfoItem?.mainTitleKey)
        var text = getShowText(code, tvMedalTitle.context)
        if (text != null) {
            tvMedalTitle.text = text
        }
        // The rank is formatted into the medal_detail_get_rank string. context here is the
        // adapter's property, not the view's.
        text = getFormatLanguage(context, "medal_detail_get_rank", medalInfoItem!!.userRank.toString())
        if (text != null) {
            (tvMedalRank as TextView).text = text
        }
    }
}
