/*
 * Binds each SingleDayActivity to one row of the activity-history list, but the row's title, icon
 * and tip come from resource arrays indexed by adapter position, so the order of data must match
 * those arrays. convert localizes the titles, splits one localized string into a group title and
 * two column titles, and formats the item's two values. For rows 2 and 3 it shows an info icon
 * that opens showTipsDialog. setMDevice must be called before the list binds, because it limits
 * the row count to three and moves the spacer row.
 */
package com.jalralor.JalralorSmart.activityHistory.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.jalralor.JalralorSmart.entiy.SingleDayActivity
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showActivityData
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.JalralorSmart.view.AcSitTipsDialog
import com.jalralor.health_data.R

class ActivityDataAdapter :
    BaseQuickAdapter<SingleDayActivity, BaseViewHolder>(R.layout.item_actoday_data, null) {

    private var isMDevice = false
    private val TAG = "ActivityDataAdapter"

    /**
     * Rebuilt with localized text on every convert and read by row as titles[position - 2], so row
     * 2 uses index 0 and row 3 uses index 1.
     */
    var titles = arrayOf("久坐超过1小时", "按摩放松")
        private set

    fun setMDevice(isMDevice: Boolean) {
        this.isMDevice = isMDevice
    }

    override fun convert(holder: BaseViewHolder, item: SingleDayActivity) {
        //获取多语言
        val context = holder.itemView.context
        titles = arrayOf(
            "sitting_healthy_sedentary_tip_title".getShowText(context) ?: "久坐超过1小时",
            "sitting_healthy_massage".getShowText(context) ?: "按摩放松"
        )
        // The same position indexes contents, contentLanguages and imgController, so each array
        // needs at least as many entries as getItemCount returns.
        val position = holder.adapterPosition
        val arrayTitle = context.resources.getStringArray(R.array.acDataTitleList)
        val arrayTitle_keys = context.resources.getStringArray(R.array.acDataTitleList_keys)
        info(TAG, "convert: $arrayTitle $arrayTitle_keys")
        val contents = context.getArrayLanguage(arrayTitle, arrayTitle_keys)
        val tips = context.resources.getStringArray(R.array.acDataTips)
        val tips_keys = context.resources.getStringArray(R.array.acDataTips_keys)
        val contentLanguages = context.getArrayLanguage(tips, tips_keys)
        info(TAG, "convert: ")
        //获取图标
        val imgController = context.getResourcesImageArray(R.array.history_ac_imgIds)
        //统一各语言的分隔符后拆分标题
        val activityStr = contents[position].replace("、", ",")
            .replace(":", ",")
            .replace(";", ",")
            .replace("،", ",")
            .replace("，", ",")
            .replace(".", ",")
            .replace("ๆ", ",")
            .split(",")
        info(TAG, "convert: ${contents[position]}")
        // Each language's separators are first turned into commas, so "Steps:Walk,Run" becomes
        // ["Steps", "Walk", "Run"]. If there are fewer than three parts, the three title views are
        // left unchanged.
        if (activityStr.size > 2) {
            holder.getView<TextView>(R.id.ivActivityAllTitle).text = activityStr[0]
            holder.getView<TextView>(R.id.tvActivityTitle0).text = activityStr[1]
            holder.getView<TextView>(R.id.tvActivityTitle1).text = activityStr[2]

        }
        // The spacer is shown only under the last row: position 2 when M devices cap the list at
        // three rows, position 4 otherwise.
        holder.getView<View>(R.id.viewSpace).visibility = if (position == if (isMDevice) 2 else 4) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val ivInfo = holder.getView<View>(R.id.ivAcInfo)
        // The lambda keeps the position from bind time. Only rows 2 and 3 show this icon, so
        // position - 2 stays at 0 or 1.
        ivInfo.setSafeListener(action = {
            showTipsDialog(
                ivInfo.context,
                titles[position - 2],
                contentLanguages[position - 2]
            )
        })
        ivInfo.visibility = if (position == 2 || position == 3) {
            View.VISIBLE
        } else {
            View.GONE
        }
        //显示图标
        holder.getView<ImageView>(R.id.ivActivityAllIcon).setImageResource(imgController[position])
        // Row 0 formats both values as hours and minutes. Other rows format the second value as a
        // count with the localized unit, or " 次" if none is found.
        val times = if (position == 0) "h,m" else {
            "common_count_times".getShowText(context) ?: " 次"
        }
        holder.getView<TextView>(R.id.tvActivityValue0).showActivityData(item.todayColumn1, "h,m")
        holder.getView<TextView>(R.id.tvActivityValue1).showActivityData(item.todayColumn2, times)
    }

    /**
     * 展示说明的弹窗
     */
    fun showTipsDialog(context: Context, title: String, content: String) {
        // Literal backslash-n pairs in the content become one real newline before display. The
        // popup is built anew on each call, vibrates, and is destroyed on dismiss.
        val customPopupView = AcSitTipsDialog(context)
        customPopupView.title = title
        info(TAG, "showTipsDialog: $content")
        customPopupView.content = content.replace("\\n\\n","\n")
        context.startVib()
        XPopup.Builder(context).isDestroyOnDismiss(true) // 对于只使用一次的弹窗，推荐设置isDestroyOnDismiss
            .isCenterHorizontal(true).asCustom(customPopupView).show()

    }

    override fun getItemCount(): Int {
        // M devices show at most three rows, fewer when data holds fewer items.
        if (isMDevice) return minOf(3, data.size)
        // For devices other than M, the count is simply the data size, and null or empty data
        // gives zero rows.
        if (data.isNullOrEmpty()) {
            return 0
        }
        return data.size
    }


}
