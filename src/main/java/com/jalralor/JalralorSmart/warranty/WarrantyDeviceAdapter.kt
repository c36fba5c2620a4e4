/*
 * Renders one bound device per list row, showing its BLE name, a display category from
 * getDeviceShowName and a product image. convert hands each row to bindContent. bindContent
 * chooses the picture through a chain of sources in which later steps can overwrite earlier ones,
 * so the order of those steps decides which picture is finally shown.
 */
package com.jalralor.JalralorSmart.warranty

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getLocalDevicePicWithRealSpu
import com.jalralor.JalralorSmart.utils.getPlaceholder
import com.jalralor.JalralorSmart.utils.getLocalPic
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.getLocalSpuList
import com.jalralor.JalralorSmart.utils.getT6V2Spu
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPicWithPlaceholder
import com.jalralor.setting.R

class WarrantyDeviceAdapter : BaseQuickAdapter<BindDeviceResultBean, BaseViewHolder>(R.layout.warranty_device_item) {
    private val TAG = "DeviceAdapter"

    override fun convert(holder: BaseViewHolder, item: BindDeviceResultBean) {
        bindContent(holder,item)
    }

    /**
     * Public so the same binding can be reused outside convert. It looks up the views by id and
     * assumes ivDevice is an ImageView, because every image branch casts it.
     */
    fun bindContent(holder: BaseViewHolder, item: BindDeviceResultBean){
        val deviceText: TextView = holder.getView(R.id.tvDeviceName)
        val deviceTypeText: TextView = holder.getView(R.id.tvDeviceType)
        val deviceImage: View = holder.getView(R.id.ivDevice)
        val rl_device_lay: RelativeLayout = holder.getView(R.id.rlDevice)

        val deviceSpu = item.equipmentType
        val pic = getDevicePicture(deviceSpu)

        //1.设置设备名称
        deviceText.text = item.deviceBleName

        //设置设备品类
        deviceTypeText.text = getDeviceShowName(item, context)

        info(TAG,"bindContent: ${item.realSpu}")
        //2. 设置设备图片
        val localRes = getLocalPic(item, context)
        // An assembled product takes priority: its local picture loads with an spu-based
        // placeholder and the method returns at once, so neither the realSpu lookup nor the T6V2
        // step below runs for it.
        if (item.assembleProductKey != null) {
            val options = RequestOptions().placeholder(getPlaceholder(item.spu))
            Glide.with(deviceImage).load(localRes).apply(options).into(deviceImage as ImageView)
            return
        } else if (item.realSpu != null) {
            // Clearing first cancels any Glide load still bound to this recycled view, so that
            // load cannot later replace the local resource. A missing resource falls back to 0,
            // which leaves the view with no drawable.
            Glide.with(deviceImage).clear(deviceImage)
            (deviceImage as ImageView).setImageResource(getLocalDevicePicWithRealSpu(item, context) ?: 0)
        } else if (item.productKey != null) {
            // Reached only when neither assembleProductKey nor realSpu is set.
            loadPicWithPlaceholder(deviceImage as ImageView,getDevicePicture(item),item.spu)
        }
        val correctedDeviceName = item.realSpu
        // Runs for every item that did not return early. When realSpu matches an spuCode in the
        // local list, that entry's picture replaces whatever the branches above set.
        val spuType = getLocalSpuList().find { spu ->
            spu.spuCode == correctedDeviceName
        }
        // The T6V2 check below comes last, so for a matching productKey its picture wins over both
        // the branch result and this lookup.
        spuType?.productPicResId?.let { res -> (deviceImage as ImageView).setImageResource(res) }
        // T6V2 设备使用固定的产品图片
        if (item.productKey == getT6V2Spu()?.productKey)  getT6V2Spu()?.productPicResId?.let { Glide.with(deviceImage).load(it).into(deviceImage as ImageView) }
    }

}
