/*
 * Renders the medal wall as a mixed list with three row types, each tied to its own layout: 0 for
 * a year header, 1 for a month header and 2 for a medal. convert switches on each item's itemType.
 * The headers turn medalTime into localized text. Medal rows load the enabled or disabled picture,
 * a level badge and a localized name.
 */
package com.jalralor.JalralorSmart.medal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.MedalWallItem
import com.jalralor.JalralorSmart.utils.getLangCode
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.medal.R
import java.util.Locale

class MedalShowListAdapter(data: MutableList<MedalWallItem>?) :
    BaseMultiItemQuickAdapter<MedalWallItem, BaseViewHolder>(data) {
    private val TAG = "MedalAdapter"

    init {
        // These numbers must match MedalWallItem.itemType values and the branches in convert.
        addItemType(0, R.layout.item_medal_title_year)
        addItemType(1, R.layout.item_medal_title_month)
        addItemType(2, R.layout.item_medalwall_detail)
    }

    override fun convert(holder: BaseViewHolder, item: MedalWallItem) {
        when (item.itemType) {
            0 -> {
                val sb = StringBuilder()
                // The default text is the Chinese form: medalTime "T" and medalSize 5 give
                // "T年-5枚".
                sb.append(item.medalTime + "年-" + item.medalSize + "枚")
                val languageEnv: String? = getLangCode(context)
                if (languageEnv != null) {
                    val s = languageEnv.lowercase(Locale.ROOT)
                    // Any language code without "cn" after lowercasing switches to medalTime, a
                    // dash, medalSize and then the medal_wall_count text. A null code keeps the
                    // Chinese form.
                    if (!s.contains("cn")) {
                        val code = "medal_wall_count"
                        val content = getShowText(code, context)
                        sb.clear()
                        sb.append(
                            item.medalTime + "-" +
                                    item.medalSize + content
                        )
                    }
                }
                holder.getView<TextView>(R.id.tvMedalWallDate).text = sb.toString()
            }
            1 -> {
                val date = item.medalTime
                // medalTime must have at least 7 characters, with digits at indexes 5 and 6, which
                // are taken as the month. Month "03" becomes common_month_3, because toInt drops
                // the leading zero.
                val month = date?.subSequence(5, 7).toString()
                val code = "common_month_" + month.toInt()
                val tvMedalWallDate = holder.getView<TextView>(R.id.tvMedalWallDate)
                val text = getShowText(code, tvMedalWallDate.context)
                // When no text is found, the view keeps its previous text, which a recycled row
                // may carry over.
                if (text != null) {
                    tvMedalWallDate.text = text
                }
            }
            2 -> {
                val medalInfoItem = item.medalInfoItem
                val ivMedal = holder.getView<ImageView>(R.id.ivMedal)
                // A medal counts as earned when medalFinish has a non-empty createTime. Earned
                // medals use pictureEnabled and all others use pictureDisabled, and ic_no_medal is
                // passed as the fallback.
                val url = if (medalInfoItem?.medalFinish?.createTime.isNullOrEmpty()
                ) medalInfoItem?.pictureDisabled
                else medalInfoItem?.pictureEnabled
                loadPic(ivMedal, url, R.drawable.ic_no_medal)

                val medalTypeNameKey = item.medalInfoItem?.medalTypeNameKey
                val medalNameTv = holder.getView<View>(R.id.tvMedalName)
                val medalLevelTv = holder.getView<View>(R.id.tvMedalLevel)
                // The badge is hidden for a null level. Otherwise it shows "Lv." plus the level's
                // integer value, so 2.0 becomes "Lv.2".
                if (item.medalInfoItem?.level == null) {
                    (medalLevelTv as TextView).visibility = View.GONE
                } else {
                    (medalLevelTv as TextView).visibility = View.VISIBLE
                    item.medalInfoItem?.level?.let {
                        medalLevelTv.text = "Lv.${it.toInt()}"
                    }
                }
                if (medalTypeNameKey != null && medalTypeNameKey.length >= 3) {
                    // This drops the first two characters and the last one, so it needs at least
                    // three characters.
                    val code = medalTypeNameKey.subSequence(2, medalTypeNameKey.length - 1).toString()
                    // As with the month header, a missing text leaves the previous name in place.
                    val text = getShowText(code, (medalNameTv as TextView).context)
                    if (text != null) {
                        medalNameTv.text = text
                    }
                }


            }
        }
    }
}
