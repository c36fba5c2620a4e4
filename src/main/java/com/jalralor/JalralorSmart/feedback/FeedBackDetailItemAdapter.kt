/*
 * Renders a feedback conversation as rows of three layouts chosen by each item's itemType: 0 for
 * text, 1 for picture and 2 for video. convert hands each item to the matching bind method, and
 * every bind method first calls showFeedTime to fill or hide the shared date and time labels.
 * Picture and video rows treat item.content as an image URL and load it through Glide wrapped in
 * MyGlideUrl, which drops the query string from the cache key. An item with any other itemType
 * gets no binding in convert.
 */
package com.jalralor.JalralorSmart.feedback

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.FeedbackDetailContent
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getUtcTimeString
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.setting.R

class FeedBackDetailItemAdapter : BaseMultiItemQuickAdapter<FeedbackDetailContent, BaseViewHolder>(null) {
    init {
        // These type numbers must match the values of item.itemType and the branches in convert;
        // FeedBackDetailItemDecoration also reads view types 1 and 2 to give those rows side
        // insets.
        addItemType(0, R.layout.feedback_detail_text)
        addItemType(1, R.layout.feedback_detail_picture)
        addItemType(2, R.layout.feedback_detail_video)
    }

    override fun convert(holder: BaseViewHolder, item: FeedbackDetailContent) {
        when (item.itemType) {
            0 -> {
                bindText(holder, item)
            }
            1 -> {
                bindPic(holder, item)
            }
            2 -> {
                bindVideo(holder, item)
            }
        }
    }

    private val TAG = "FeedBackDetailItemAdapt"

    fun bindText(holder: BaseViewHolder, item: FeedbackDetailContent) {
        showFeedTime(holder,item)
        val tvTitle: TextView = holder.getView(R.id.tvFeedbackTitle)
        val tvContent= holder.getView<TextView>(R.id.tvFeedbackContent)
        val ivIcon= holder.getView<ImageFilterView>(R.id.ivIconService)
        // The title and service icon show only when userType equals "CUSTOMER" exactly; any other
        // value, including null, hides both.
        tvTitle.visibility = if (item.userType == "CUSTOMER") View.VISIBLE else View.GONE
        ivIcon.visibility = if (item.userType == "CUSTOMER") View.VISIBLE else View.GONE
        // LinkMovementMethod is what makes the URL spans added by Linkify below respond to taps;
        // Linkify runs after the text is set because it scans the text already in the view.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        // A null userName or content skips the assignment, so a recycled row keeps the text it
        // last showed.
        item.userName?.let { tvTitle.text = it }
        item.content?.let { tvContent.text = it }
        Linkify.addLinks(tvContent, Linkify.WEB_URLS);
    }

    fun bindPic(holder: BaseViewHolder, item: FeedbackDetailContent) {
        showFeedTime(holder,item)
        val ivFeedBack: ImageView = holder.getView(R.id.ivFeedBack)
         // The view's current drawable serves as placeholder, so a recycled row keeps its previous
         // image until the new one arrives; null content skips loading entirely.
         item.content?.let {imgUrl->
            val options = RequestOptions()
                    .placeholder(ivFeedBack.drawable)
                    .transform(CenterCrop(),
                            RoundedCorners(ScreenUtils.dip2px(context, 20f))
                    )
            info(TAG, "bindPic: ${item.content}")
            Glide.with(ivFeedBack).load(MyGlideUrl(imgUrl)).apply(options).into(ivFeedBack)
        }
    }

    fun bindVideo(holder: BaseViewHolder, item: FeedbackDetailContent) {
        showFeedTime(holder,item)
        val tvTitle: TextView = holder.getView(R.id.tvFeedbackTitle)
        val ivFeedBack: ImageView = holder.getView(R.id.ivFeedBackVideo)
        item.content?.let {imgUrl->
            val options = RequestOptions()
                    .placeholder(ivFeedBack.drawable)
                    .transform(
                            CenterCrop(),
                            RoundedCorners(ScreenUtils.dip2px(context, 20f))
                    )
            Glide.with(ivFeedBack).load(MyGlideUrl(imgUrl)).apply(options).into(ivFeedBack)
        }
    }

    /**
     * Glide still downloads the full URL, but the cache key has no query, so "img.jpg?t=1" and
     * "img.jpg?t=2" share one cache entry.
     */
    class MyGlideUrl(private val url: String) : GlideUrl(url)  {
        private val TAG = "FeedBackDetailItemAdapt"

        override fun getCacheKey(): String {
           return getFeedCacheKey(url).apply {
                info(TAG, "getCacheKey: $this")
            }
        }

        /**
         * Splits on "?" and keeps the part before the first one: "a.jpg?x=1" gives "a.jpg",
         * "a.jpg?" splits into "a.jpg" and "" and also gives "a.jpg", and a string with no "?"
         * comes back unchanged.
         */
        fun getFeedCacheKey(uri: String): String {
            val um = uri.split("?")
            return if (um.size > 1) um[0] else {
                uri
            }
        }
    }

    /**
     * Both labels are cleared first so a recycled row whose item has no createTime shows nothing
     * old; they are visible only when isShowTime is true, and false or null hides them.
     */
    fun showFeedTime(holder: BaseViewHolder, item: FeedbackDetailContent) {
        val tvDate: TextView = holder.getView(R.id.tvFeedbackDate)
        val tvTime: TextView = holder.getView(R.id.tvFeedbackTime)
        tvDate.text = ""
        tvTime.text = ""
        tvDate.visibility = if (item.isShowTime == true) View.VISIBLE else View.GONE
        tvTime.visibility = if (item.isShowTime == true) View.VISIBLE else View.GONE
        item.createTime?.let {
            // Expects getUtcTimeString to return a date and a time separated by a space; without a
            // space split[1] throws IndexOutOfBoundsException.
            val split = getUtcTimeString(it.toLong()).split(" ")
            tvDate.text = split[0]
            tvTime.text = split[1]
        }

    }
}
