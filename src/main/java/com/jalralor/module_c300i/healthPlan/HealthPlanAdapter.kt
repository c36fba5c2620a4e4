/*
 * RecyclerView adapter for the health-plan list that binds each plan's name, subtitle, rounded
 * image, completion status and a time-of-day recommendation tag. The item text is shown as the
 * name. The position selects the title key for the hashMap completion lookup, plus the subtitle,
 * the image resource and the recommendation window. hashMap and transArray are public and read on
 * every bind, so callers fill them before refreshing. Completion tints the arrow and status badge
 * through getTintColorDrawable and picks the status label, with Chinese fallbacks when no
 * translated text exists.
 */
package com.jalralor.module_c300i.healthPlan

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.devicec300i.R
import java.util.Calendar
import com.jalralor.common.R as CommonR

class HealthPlanAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.health_plan_item) {

    /**
     * Completion flags keyed by the titles in healthPlanTitle, not by the displayed item text. A
     * missing key counts as unfinished.
     */
    var hashMap: HashMap<String, Boolean> = HashMap()

    private val healthPlanTitle = arrayOf("唤醒", "减压", "理疗", "助眠")
    /**
     * Plan start times in minutes since midnight (hour*60+minute), in ascending order. For
     * example, 390 is 06:30 and 1261 is 21:01.
     */
    private val timeArray = arrayOf(390, 631, 961, 1261)

    /**
     * Optional translated subtitles by position. The list must be at least as long as the item
     * list, and a null entry falls back to HealthPlanDescArray.
     */
    var transArray: ArrayList<String?> = arrayListOf()

    override fun convert(holder: BaseViewHolder, item: String) {
        // The position indexes four-entry arrays, so the adapter supports at most four items.
        val planTitle = healthPlanTitle[holder.layoutPosition]
        val tvHealthPlanName = holder.getView<TextView>(R.id.tvHealthPlanName)
        val tvHealthPlanSub = holder.getView<TextView>(R.id.tvHealthPlanSub)
        val ivHealthPlan = holder.getView<ImageView>(R.id.ivHealthPlan)
        val ivPlanArrow = holder.getView<ImageView>(R.id.ivPlanArrow)
        val tvPlanStatus = holder.getView<TextView>(R.id.tvPlanStatus)
        val tvHealthPlanRecommend = holder.getView<TextView>(R.id.tvHealthPlanRecommend)

        tvHealthPlanName.text = item
        val bindingAdapterPosition = holder.bindingAdapterPosition

        // 获取 TextView 的上下文
        ("region_select_recommend".getShowText(tvHealthPlanRecommend.context))?.let {
            tvHealthPlanRecommend.text = it
        }

        tvHealthPlanRecommend.isVisible = isShowRecommend(bindingAdapterPosition)
        val healthPlanSubArray = context.resources.getStringArray(R.array.HealthPlanDescArray)
        tvHealthPlanSub.text = transArray[bindingAdapterPosition] ?: healthPlanSubArray[bindingAdapterPosition]

        // Resolves drawables named health_plan_0 through health_plan_3 by position at run time.
        val drawableId = context.resources.getIdentifier(
            "health_plan_${bindingAdapterPosition}",
            "drawable",
            context.packageName
        )
        // Keeping the current drawable as the placeholder avoids a blank frame while a recycled
        // view reloads.
        Glide.with(ivHealthPlan).load(drawableId).apply(
            RequestOptions().placeholder(ivHealthPlan.drawable).transform(
                CenterCrop(),
                RoundedCorners(ScreenUtils.dip2px(context, 20f))
            )
        ).into(ivHealthPlan)


        val finished = hashMap[planTitle] ?: false
        // Both views need a drawable set in the layout, and they are re-tinted on each bind.
        ivPlanArrow.setImageDrawable(getTintColorDrawable(ivPlanArrow.drawable!!, finished))
        tvPlanStatus.background = getTintColorDrawable(tvPlanStatus.background!!, finished)
        tvPlanStatus.text =
            if (finished) ("device_c300i_healthplan_mode_finish".getShowText(context)
                ?: "已完成") else
                ("device_c300i_healthplan_mode_unfinish".getShowText(context)
                    ?: "未完成")
    }

    fun getTintColorDrawable(drawable: Drawable, finished: Boolean): Drawable {
        // Finished plans are tinted grey_3, and unfinished ones brand_blue.
        val colorStateList =
            ColorStateList.valueOf(context.resources.getColor(if (finished) CommonR.color.grey_3 else CommonR.color.brand_blue))
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same resource.
        val mutated = DrawableCompat.wrap(drawable).mutate()
        DrawableCompat.setTintList(mutated, colorStateList)
        return mutated
    }

    /**
     * 是否显示推荐标签
     */
    fun isShowRecommend(index: Int): Boolean {
        // Example: at 08:00 the time is 480, which lies in [390, 631), so only index 0 is
        // recommended.
        val time =
            Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance()
                .get(Calendar.MINUTE)
        return if (index == 3) {
            // The last window wraps past midnight and runs from 21:01 until 06:29 the next
            // morning.
            time < timeArray[0] || time >= timeArray[3]
        } else {
            // Every other plan is recommended from its own start time up to, but not including,
            // the next plan's start time.
            timeArray[index] <= time && time < timeArray[index + 1]
        }

    }

}
