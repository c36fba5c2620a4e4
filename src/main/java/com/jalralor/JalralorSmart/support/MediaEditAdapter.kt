/*
 * Shows feedback media thumbnails in a list with several item types. Every item type inflates the
 * same layout, and convert picks one of three binders by the holder's view type. Images load their
 * path through Glide. The empty slot shows an add icon when its load fails. Videos get a frame
 * pulled out with MediaMetadataRetriever, and Glide then displays that frame. The delete icon is
 * visible only when the item has a non-empty path.
 */
package com.jalralor.JalralorSmart.support

import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.FeedBackMediaMultiItemEntity
import com.jalralor.setting.R

class MediaEditAdapter : BaseMultiItemQuickAdapter<FeedBackMediaMultiItemEntity, BaseViewHolder>(null) {
    init {
        // item types: 0 = image, 1 = video, 2 = empty slot
        addItemType(FeedBackMediaMultiItemEntity.IMAGE,R.layout.item_feedback_media)
        addItemType(FeedBackMediaMultiItemEntity.VIDEO,R.layout.item_feedback_media)
        addItemType(FeedBackMediaMultiItemEntity.ADD,R.layout.item_feedback_media)

    }
    private val TAG = MediaEditAdapter::class.java.simpleName
    var offsetPosition = 0
    override fun convert(holder: BaseViewHolder, item: FeedBackMediaMultiItemEntity) {
        // Any view type other than IMAGE and ADD, VIDEO included, goes to bindVideo.
        when(holder.itemViewType){
            FeedBackMediaMultiItemEntity.IMAGE->bindImage(holder,item)
            FeedBackMediaMultiItemEntity.ADD->bindEmpty(holder,item)
            else->bindVideo(holder,item)
        }
    }

    fun bindImage(holder: BaseViewHolder, item: FeedBackMediaMultiItemEntity){
        val mediaPath = item.mediaPath
        val ivFeedbackMedia = holder.getView<ImageView>(R.id.ivFeedbackVideo)
        val ivDelete = holder.getView<ImageView>(R.id.ivDelete)
        // An image item with a null or empty path acts as a placeholder, so its delete button is
        // hidden. The error drawable then stands in when the load fails.
        ivDelete.visibility = if(mediaPath.isNullOrEmpty()){View.GONE}else{View.VISIBLE}
        Glide.with(holder.itemView.context)
            .load(mediaPath)
            .error(R.drawable.my_guarantee_add_image_icon)
            .into(ivFeedbackMedia)
    }

    fun bindEmpty(holder: BaseViewHolder, item: FeedBackMediaMultiItemEntity){
        val mediaPath = item.mediaPath
        val ivFeedbackMedia = holder.getView<ImageView>(R.id.ivFeedbackVideo)
        Glide.with(holder.itemView.context)
            .load(mediaPath)
            .error(R.drawable.baseline_add_24)
            .into(ivFeedbackMedia)
    }

    fun bindVideo(holder: BaseViewHolder, item: FeedBackMediaMultiItemEntity){
        val mediaPath = item.mediaPath
        val ivFeedbackMedia = holder.getView<ImageView>(R.id.ivFeedbackVideo)
        val ivDelete = holder.getView<ImageView>(R.id.ivDelete)
        if(mediaPath.isNullOrEmpty()){
            ivDelete.visibility = View.GONE
            // With no path there is nothing to extract, so the video icon appears through the
            // error drawable.
            Glide.with(ivFeedbackMedia)
                .load(mediaPath)
                .error(R.drawable.my_guarantee_bold_video_square_icon)
                .into(ivFeedbackMedia)

        }else{
            ivDelete.visibility = View.VISIBLE
            // The retriever is released in finally, so it is freed whether extraction returns or
            // throws.
            val mineRetriever = MediaMetadataRetriever()
            val frame = try {
                mineRetriever.setDataSource(mediaPath)
                // The sync frame closest to time zero, the earliest key frame, becomes the
                // thumbnail.
                mineRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            } catch (e: IllegalArgumentException) {
                // If setDataSource rejects the path, the frame is null and Glide falls back to the
                // video icon.
                null
            } finally {
                mineRetriever.release()
            }
            Glide.with(ivFeedbackMedia)
                .load(frame)
                .error(R.drawable.my_guarantee_bold_video_square_icon)
                .into(ivFeedbackMedia)
        }
    }



}
