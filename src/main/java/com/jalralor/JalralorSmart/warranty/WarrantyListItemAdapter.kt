/*
 * Binds each Warranty row: the part labels come from getShowText, the device picture and name come
 * either from productValue or from productKey plus the local SPU list, and the status labels
 * follow the remaining-day counts. isExpire treats zero or fewer remaining days as out of
 * warranty. In UNIFORM mode only the electronic status shows and the mechanical row is hidden. In
 * other modes both rows are shown again, because a recycled holder may still be hidden from an
 * earlier UNIFORM item.
 */
package com.jalralor.JalralorSmart.warranty

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.JalralorSmart.entiy.Warranty
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.getLocalSpuList
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.setting.R

class WarrantyListItemAdapter : BaseQuickAdapter<Warranty, BaseViewHolder>(R.layout.warranty_list_item) {
    private val TAG = "WarrantyListItemAdapter"

    override fun convert(holder: BaseViewHolder, item: Warranty) {

        var showName = item.productName
        val showNameV = holder.getView<TextView>(R.id.tvWarrantyDeviceName)

        val tvElectronicStatus = holder.getView<TextView>(R.id.tvElectronicStatus)
        val tvMechanicalStatus = holder.getView<TextView>(R.id.tvMechanicalStatus)
        val tvElectronic = holder.getView<TextView>(R.id.tvElectronic)
        val tvMechanical = holder.getView<TextView>(R.id.tvMechanical)

        tvElectronic.apply {
            // When the lookup returns null, the layout's own text stays in place.
            getShowText("warranty_compenents_elec", context)?.let {
                text = it
            }
        }
        tvMechanical.apply {
            getShowText("warranty_compenents_eng", context)?.let {
                text = it
            }
        }

        val ivWarrantyPd = holder.getView<ImageView>(R.id.ivWarrantyPd)
        var deviceBitMap = ivWarrantyPd

        // Without a productKey, the picture is looked up from productValue converted to an Int.
        if (TextUtils.isEmpty(item.productKey)) {
            item.productValue?.let {
                val picRes = getDevicePicture(it.toInt())
                loadPic(ivWarrantyPd, picRes)
            }
        } else {
            val productKey = item.productKey
            productKey?.let {
                // A SPU entry matches on productKey, or when its productSpu or spuCode equals the
                // item's productSpu; find takes the first match in list order.
                var spuTypeBean: SpuType? =
                    getLocalSpuList()?.find { spuType -> spuType.productKey == productKey || spuType.productSpu == item.productSpu || spuType.spuCode == item.productSpu }
                // The picture for the key and color is set first; a matching SPU entry's
                // productPicResId, if present, replaces it below.
                val picRes = getDevicePicture(productKey, item.color, context)
                info(TAG, "convert: $picRes")
                picRes?.let {
                    deviceBitMap.setImageResource(it)
                }
                spuTypeBean?.run {
                    // The SPU's localized name replaces productName only when getShowText finds
                    // text for its language key.
                    showName = getShowText(spuKey.getLanguageKey(), context) ?: showName
                    productPicResId?.let {
                        deviceBitMap.setImageResource(it)
                    }
                }
            }
        }
        showName?.let {
            showNameV.text = it
        }
        info(TAG, "convert: $item")
        val expirationMode = item.expirationMode
        var electronicExpireNum = item.electronicExpireRemainDayNum
        // Both labels fall back to fixed literals when getShowText returns null.
        val outTime = getShowText("warranty_outdate", context)?:"已过保修期"
        val inTime = getShowText("warranty_indate", context)?:"保修期内"
        val isUnit = expirationMode == "UNIFORM"
        if (isUnit) {
            // A missing remaining-day count becomes 0, which isExpire reports as expired.
            val isElectronicUpToTime = isExpire(electronicExpireNum?.toInt() ?: 0)
            tvElectronicStatus.text = if (isElectronicUpToTime) outTime else inTime
            // isSelected mirrors the expired flag, so state-based drawables on the view can style
            // it.
            tvElectronicStatus.isSelected = isElectronicUpToTime

            // tvMechanical is made INVISIBLE rather than GONE, so it keeps its layout space while
            // tvMechanicalStatus collapses.
            tvMechanicalStatus.visibility = View.GONE
            tvMechanical.visibility = View.INVISIBLE
        } else {
            tvMechanical.visibility = View.VISIBLE
            tvMechanicalStatus.visibility = View.VISIBLE
            val isElectronicUpToTime = isExpire(item.electronicExpireRemainDayNum?.toInt()?:0)
            val isMechanicalUpToTime = isExpire(item.mechanicalExpireRemainDayNum?.toInt()?:0)
            tvElectronicStatus.text = if (isElectronicUpToTime) outTime else inTime
            tvMechanicalStatus.text = if (isMechanicalUpToTime) outTime else inTime

            tvElectronicStatus.isSelected = isElectronicUpToTime
            tvMechanicalStatus.isSelected = isMechanicalUpToTime
        }
    }

    /**
     * Example: 0 or -3 remaining days gives true; 1 gives false.
     */
    fun isExpire(expireDayNum: Int): Boolean {
        return expireDayNum <= 0
    }
}
