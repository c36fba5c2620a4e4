/*
 * Binds the user row of a medal share card: an avatar taken from a local file path, the user's
 * nickname, and the date at binding time.
 */
package com.jalralor.JalralorSmart.medal

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.utils.getMemberIconPath
import com.jalralor.medal.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class MedalUserInfoAdapter :
    BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_medal_user) {
    private val TAG = "MedalAdapter"

    override fun convert(holder: BaseViewHolder, mainUser: User) {
        val ivMedalShareIcon = holder.getView<View>(R.id.ivMedalShareIcon)
        val tvMedalShareUser = holder.getView<TextView>(R.id.tvMedalUser)
        val tvMedalShareTime = holder.getView<TextView>(R.id.tvMedalShareTime)

        //加载用户头像
        val path = getMemberIconPath(holder.itemView.context, mainUser)
        // With a null path no load starts; the view is cleared and shows the default icon.
        if (path != null) {
            // The file is read again on every bind because both the memory and disk caches are
            // skipped, so a replaced file at the same path shows its new image. A failed load
            // shows icon_report_icon, and the result is cropped to a circle.
            val imgFile = File(path)
            Glide.with(holder.itemView.context)
                .load(Uri.fromFile(imgFile)) //传入要加载的图片
                .circleCrop()
                .skipMemoryCache(true) //跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.icon_report_icon)
                .into(ivMedalShareIcon as ImageView)
        } else {
            // Clearing cancels any load still pending on this recycled view, so a late result
            // cannot overwrite the default icon.
            Glide.with(holder.itemView.context).clear(ivMedalShareIcon)
            (ivMedalShareIcon as ImageView).setImageResource(R.drawable.icon_report_icon)
        }

        // The date shown is the device's current date at bind time, formatted as year.month.day in
        // the default locale. It is not a date stored on the user.
        val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd")
        tvMedalShareUser.text = mainUser.nickname
        tvMedalShareTime.text = simpleDateFormat.format(Date())
    }
}
