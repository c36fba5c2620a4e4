/*
 * Renders a two-level privacy list in which view type 0 rows are agreement headers and type 1 rows
 * are entries, both driven by each item's isShow flag. convert routes each holder by its view type
 * to bindGroup or bindItem. Header rows turn an arrow to show expansion and show the formatted
 * agreed date, while entry rows shrink to zero height when hidden. Labels come from getShowText
 * keys, falling back to names carried on the item.
 */
package com.jalralor.JalralorSmart.settingPage

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.PrivacyShowItem
import com.jalralor.JalralorSmart.utils.getFormatTimeString
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.parseDateStrictOrNull
import com.jalralor.setting.R

class PrivacyAdapter : BaseMultiItemQuickAdapter<PrivacyShowItem, BaseViewHolder>(null) {
    private val TAG = "PrivacyAdapter"

    init {
        // These ids must match the values holder.itemViewType reports in convert: 0 picks the
        // header layout and 1 picks the entry layout.
        addItemType(0, R.layout.privacy_group_item)
        addItemType(1, R.layout.privacy_item)

    }


    override fun convert(
        holder: BaseViewHolder,
        item: PrivacyShowItem,
    ) {
        // Any view type other than 0 is bound as an entry row.
        if (holder.itemViewType == 0) {
            bindGroup(holder, item)
        } else {
            bindItem(holder, item)
        }
    }

    private fun bindItem(holder: BaseViewHolder, item: PrivacyShowItem) {
        val showItem = item.isShow


        val header = holder.getView<TextView>(R.id.btPrivacyName)
        val llDeclare = holder.getView<RelativeLayout>(R.id.rlPrivacy)

        val privacyItem = item.privacyItem
        info(TAG, "bindItem: ${privacyItem?.nameKey+" sss"+ getShowText(privacyItem?.nameKey,context)}" )

        info(TAG, "bindItem: ", )
        header.text = getShowText(privacyItem?.nameKey?.trim(),context)?:privacyItem?.name
        // A null isShow counts as hidden, the same as false.
        header.isVisible = showItem==true
        // Collapsed items take no space in the list
        llDeclare.layoutParams.height = if (showItem==true) ViewGroup.LayoutParams.WRAP_CONTENT else 0
    }

    private fun bindGroup(holder: BaseViewHolder, item: PrivacyShowItem) {
        val showItem = item.isShow
        val tvGroupName = holder.getView<TextView>(R.id.btPrivacyName)
        val tvGroupTime = holder.getView<TextView>(R.id.btPrivacyTime)
        val ivArrow = holder.getView<ImageView>(R.id.ivPrivacyArrow)

        // The arrow sits at 90 degrees when the group is expanded and at 0 when collapsed.
        ivArrow.rotation = if (showItem==true) 90F else 0F
        // Type "PRIVACY_POLICY" picks the privacy-policy key. Any other type, or a null one, picks
        // the service-agreement key, and typeName is used when no text is found.
        tvGroupName.text = getShowText(
            if (item.agreement?.type == "PRIVACY_POLICY") "common_privacy_policy" else "common_service_agreement",context)
            ?: item.agreement?.typeName
        var dateFormat = getShowText("report_measure_format",context)?:"yyyy-MM-dd"
        // Cleared first so a recycled holder never keeps an older row's date, since each early
        // return below leaves the date blank.
        tvGroupTime.text = ""
        val userAgreedTime = item.agreement?.userAgreedTime ?: return
        // Strict date-only parsing is tried first; a value with a time part fails it and is
        // retried with "yyyy-MM-dd HH:mm:ss". If both fail, the function returns.
        val date = userAgreedTime.parseDateStrictOrNull("yyyy-MM-dd")
            ?: userAgreedTime.parseDateStrictOrNull("yyyy-MM-dd HH:mm:ss") ?: return
        val dateFormatTimeString = date.getFormatTimeString(dateFormat)
        tvGroupTime.text = (dateFormatTimeString)+" "+ (getShowText("setting_privacy_agreed",context) ?: "已同意")

    }


}
