/*
 * Fills a list of massage modes. Items of view type 0 get a title, a subtitle, a rounded picture
 * and a selection tick, while type 1 items are inflated from their own layout but get no data
 * bound in convert. Two public fields steer every type 0 row: selectedItem marks which position
 * shows the tick, and isConnected decides whether a mask covers the row. A change to either field
 * only shows once the rows are bound again.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.MassageModeBean
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.common.R.array
import com.jalralor.equipment.R

class MassageAdapter :
    BaseMultiItemQuickAdapter<MassageModeBean, BaseViewHolder>(null) {

    init {
        addItemType(0, R.layout.massage_mode_item)
        addItemType(1, R.layout.massage_mode_diy_item)
    }

    override fun convert(holder: BaseViewHolder, item: MassageModeBean) {
        if (holder.itemViewType == 0)
            bindMassageItem(holder, item)


    }

    var selectedItem = -1 // 默认为-1，表示没有选中任何项
    var isConnected = true // 表示连接状态的字段

    //绑定按摩模式item
    fun bindMassageItem(holder: BaseViewHolder, item: MassageModeBean) {
        val massageArray =
            holder.itemView.context.getResourcesImageArray(array.homeMassageImageArray)
        val tvMName = holder.getView<TextView>(R.id.tvMassageName) //按摩模式名称
        val tvSubTitle = holder.getView<TextView>(R.id.tvMassageSub)
        val ivMode = holder.getView<ImageView>(R.id.ivMode) //模式图片
        val ivCheck = holder.getView<ImageView>(R.id.ivMassageSelected) //选中图片
        val mask = holder.getView<ImageView>(R.id.ivMask) //未连接遮罩
        tvMName.text = item.title
        tvSubTitle.text = item.subTitle
        val requestOptions = RequestOptions()
            .placeholder(ivMode.drawable)
            .transform(CenterCrop(), RoundedCorners(ScreenUtils.dip2px(context, 20f)))
        // Pictures are picked by row position, so the image array must exist and have an entry for
        // every position that can hold a type 0 item, or this lookup fails.
        val imageRes = massageArray!![holder.adapterPosition]
        // 防止快速重复点击，间隔小于400ms的点击被忽略
        var lastClick = 0L
        mask.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
        }
        Glide
            .with(ivMode)
            .load(imageRes)
            .apply(requestOptions)
            .into(ivMode)
        // 设置选中状态
        if (isConnected) {
            mask.visibility = View.GONE
            ivCheck.visibility =
                if (selectedItem == holder.absoluteAdapterPosition) View.VISIBLE else View.INVISIBLE
        } else {
            mask.visibility = View.VISIBLE
            ivCheck.visibility = View.INVISIBLE
        }

    }


}
