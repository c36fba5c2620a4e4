/*
 * Binds a mixed list in which type 0 items show an uploaded picture with a position counter, and
 * types 1 and 2 show fixed album and camera tiles. convert dispatches on the holder's view type,
 * which the base adapter takes from each item's type. The init block registers a layout for each
 * of those three types. bindPic takes the picture total to be the list size minus two, so the
 * counter matches the real count only when the list holds exactly two tile entries besides the
 * pictures.
 */
package com.jalralor.module_healthrecords

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.UploadPicItemEntity
import com.jalralor.JalralorSmart.mainPage.utils.showRecordPic
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info

class PicEditAdapter : BaseMultiItemQuickAdapter<UploadPicItemEntity, BaseViewHolder>() {
    private val TAG = "PicEditAdapter"

    init {
        addItemType(0, R.layout.item_edit_pic)
        // Types 1 and 2 share one layout; they differ only in the icon and label that their bind
        // methods set.
        addItemType(1, R.layout.item_pic_media)
        addItemType(2, R.layout.item_pic_media)
    }

    override fun convert(holder: BaseViewHolder, item: UploadPicItemEntity) {

        info(TAG, "convert: $item")
        when (holder.itemViewType) {
            0 -> {//图片
                bindPic(holder, item)

            }
            1 -> {//相册
                bindMediaLocal(holder, item)

            }
            2 -> {//拍照
                bindMediaCamera(holder, item)

            }
        }
    }



    fun bindMediaLocal(holder: BaseViewHolder, item: UploadPicItemEntity) {
        val ivRecords: ImageView = holder.getView(R.id.ivRecords)
        val tvMediaName: TextView = holder.getView(R.id.tvMediaName)
        ivRecords.setImageResource(com.jalralor.common.R.drawable.ic_feedback_picture)
        val showText = getShowText("common_album", context)
        // When getShowText returns null, the built-in album label is used instead, so the text
        // view is never left with stale text from a recycled row.
        showText ?.let { tvMediaName.text=it }  ?: let { tvMediaName.text="相册上传" }


    }

    fun bindMediaCamera(holder: BaseViewHolder, item: UploadPicItemEntity) {
        val ivRecords: ImageView = holder.getView(R.id.ivRecords)
        val tvMediaName: TextView = holder.getView(R.id.tvMediaName)
        ivRecords.setImageResource(R.drawable.upload_camera)
        val showText = getShowText("common_photograph", context)
        // Same fallback rule as the album tile, with the camera label.
        showText ?.let { tvMediaName.text=it }  ?: let { tvMediaName.text="拍照上传" }
    }

    fun bindPic(holder: BaseViewHolder, item: UploadPicItemEntity) {
        val ivRecords: ImageView = holder.getView(R.id.ivRecords)
        val tvPicCount: TextView = holder.getView(R.id.tvPicCount)
        // The numerator comes from the holder's position and the denominator from the list size
        // minus the two tiles; for example, position 0 in a five-item list shows "1/3".
        tvPicCount.text = (holder.adapterPosition + 1).toString() + "/" + (data.size - 2)
        item.path?.let {
            // Paths containing "hospital-report" go through showRecordPic and then return, so the
            // Glide load below does not also target the same view.
            if (it.contains("hospital-report")) {
                showRecordPic(it, ivRecords, 20, false)
                return
            }
        }


        // CenterCrop runs before RoundedCorners, so the 20 dp radius, converted to pixels for the
        // current screen, is applied to the cropped image.
        val options = RequestOptions()
                .transform(CenterCrop(), RoundedCorners(ScreenUtils.dip2px(context, 20F)))
        Glide.with(ivRecords)
                .load(item.path)
                .apply(options)
                .into(ivRecords)
    }


}
