/*
 * Binds AreaBean rows to show a localized region name and a "+"-prefixed area code. The row at
 * selectedPosition is colored red, and every other row gets the normal text color.
 */
package com.jalralor.JalralorSmart.language

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.AreaBean
import com.jalralor.JalralorSmart.utils.getLangCode
import com.jalralor.setting.R
import java.util.Locale

class RegionAdapter : BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.region_item) {

    /**
     * -1 marks no selection, because no adapter position equals it.
     */
    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: AreaBean) {
        //获取当前语言名称,选取对应的城市名称
         val regionName = if (getLangCode(context)?.lowercase(Locale.ROOT)?.contains("cn") == true)
            item.chineseName
        else
            item.englishName
        val code = item.areaCode

        val regionNameView = holder.getView<TextView>(R.id.tvRegionName)
        val regionCodeView = holder.getView<TextView>(R.id.tvRegionCode)
        //判断是否选中
        val isSelect = holder.absoluteAdapterPosition == selectedPosition
        val color = context.resources.getColor(
            if (isSelect) com.jalralor.common.R.color.mainRedTextColor
            else com.jalralor.common.R.color.mainTextColor
        )
        regionNameView.setTextColor(color)
        regionCodeView.setTextColor(color)
        // A null name or code leaves that view's current text unchanged.
        if (regionName != null) {
            regionNameView.text = regionName
        }
        if (code != null) {
            // For example, an areaCode of 86 is shown as "+86".
            regionCodeView.text = "+$code"
        }
    }

    /**
     * Only stores the index; each row changes color when convert binds it again.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

}
