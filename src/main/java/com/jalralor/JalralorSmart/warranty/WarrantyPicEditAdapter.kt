/*
 * Shows the picture grid of a warranty form with two item types: type 0 uses the add-picture
 * layout and needs no binding, and type 1 shows an image loaded from the item's path. Each picture
 * is loaded with Glide, center-cropped and rounded with a 20 dp radius converted to pixels.
 */
package com.jalralor.JalralorSmart.warranty

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.UploadPicItemEntity
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.setting.R

class WarrantyPicEditAdapter : BaseMultiItemQuickAdapter<UploadPicItemEntity, BaseViewHolder>(null) {
    init {
        addItemType(0, R.layout.warranty_add_pic)
        addItemType(1, R.layout.warranty_pic_show)
    }

    override fun convert(holder: BaseViewHolder, item: UploadPicItemEntity) {
        // The add-picture cell needs no binding, so it returns before any image lookup.
        if (holder.itemViewType == 0) {
            return
        }
        bindPic(holder, item)
    }

    private fun bindPic(helper: BaseViewHolder, item: UploadPicItemEntity) {
        val ivRecords = helper.getView<ImageView>(R.id.ivRecords)
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image.
        val options = RequestOptions()
                    .transform(CenterCrop(),RoundedCorners(ScreenUtils.dip2px(context, 20f))) //通过RequestOptions扩展功能
        Glide.with(ivRecords)
                .load(item.path)
             .apply(options) .into(ivRecords)

    }
}
