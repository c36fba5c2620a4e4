/*
 * Binds favorite-music rows in two layouts and lets the user unlike a track from either one.
 * convert picks a binder by item type. Both binders set the localized title, load the track
 * picture with Glide, and wire the heart icon to disFavoriteMusic. That method calls the like API
 * with the stored login bean's user id and token, and on success it refreshes the local like table
 * and shows a toast. The API client and login bean are read once when the adapter is built, so a
 * login bean must already be stored by then.
 */
package com.jalralor.music.favorite

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entity.FavMusicItem
import com.jalralor.JalralorSmart.entity.MusicLikeQuery
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.music.R
import com.jalralor.music.netWork.MusicApi
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FavoriteAdapter : BaseMultiItemQuickAdapter<FavMusicItem, BaseViewHolder>(null) {
    private val TAG = "FavoriteAdapter"

    val musicApi: MusicApi = RetrofitUtils.retrofit.create(MusicApi::class.java)
    /**
     * The !! makes construction throw when no bean is stored under this key; the user id and token
     * read from it are reused for every unlike call.
     */
    val loginResult: UserTokenBean = MMKV.defaultMMKV()
        .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!


    /**
     * Type 0 maps to the colored card layout and type 1 to the full-picture layout; convert sends
     * every type other than 0 to the full binder.
     */
    init {
        addItemType(0, R.layout.favorite_show_item)
        addItemType(1, R.layout.fav_item_full)
    }

    override fun convert(holder: BaseViewHolder, item: FavMusicItem) {

        when (item.itemType) {
            // Both branches assume music is set, so an item with null music throws here.
            0 -> item.music!!.let {
                showColorItem(holder, it)
            }

            else -> item.music!!.let {
                showFullItem(holder,it)
            }
        }
    }

    fun showColorItem(holder: BaseViewHolder,item: JalralorMusic){
        val root = holder.getView<TextView>(R.id.tvFavoriteMusicName)
        val ivMusicPicCenter = holder.getView<ImageView>(R.id.ivMusicPicCenter)
        val ivMusicPicFull = holder.getView<ImageView>(R.id.ivMusicPicFull)
        val ivFavorite = holder.getView<ImageView>(R.id.ivFavorite)

        // Uses the translated text for the title key and falls back to the raw title when no
        // translation is found.
        getShowText(getLanguageKey(item.titleKey), context)?.also {
            root.text = it
        } ?:run {
            root.text = item.title
        }
        ivFavorite.setSafeListener {
            // A track without an id sends no request when tapped.
            item.musicId?.also { mId ->
                disFavoriteMusic(mId,holder.itemView.context)
            }
        }
        val mRequestOptions: RequestOptions = RequestOptions()
            .placeholder(ivMusicPicCenter.getDrawable())

        Glide.with(ivMusicPicCenter)
            .load(item.pictureDetail)
            .skipMemoryCache(false)
            .dontAnimate()
            .dontTransform()
            .into(ivMusicPicFull)
        // Tints the picture view's shape background with the track's color string.
        setFullShapeDrawable(ivMusicPicFull, Color.parseColor(item.pictureBackgroundColor))
    }

    fun showFullItem(holder: BaseViewHolder, item: JalralorMusic) {
        val root = holder.getView<TextView>(R.id.tvFavoriteMusicName)
        val ivFavorite = holder.getView<ImageView>(R.id.ivFavorite)
        val ivMusicPicFull = holder.getView<ImageView>(R.id.ivMusicPicFull)

        info(TAG,"showFullItem: ${item.titleKey}")

        getShowText(getLanguageKey(item.titleKey), context)?.also {
            root.text = it
        } ?:run {
            root.text = item.title
        }
        ivFavorite.setSafeListener {
            item.musicId?.also { mId ->
                disFavoriteMusic(mId,holder.itemView.context)
            }
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // image.
        val mRequestOptions: RequestOptions = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(ScreenUtils.dip2px(holder.itemView.context, 20f))
        )
        Glide.with(ivMusicPicFull).load(item.pictureDetail).apply(mRequestOptions)
            .skipMemoryCache(false)
            .into(ivMusicPicFull)

    }

    fun setFullShapeDrawable(imageView: ImageView,color: Int) {
        // The cast needs the view's background to be a GradientDrawable, which the layouts must
        // supply.
        val mShapeDrawable = imageView.background as GradientDrawable
        //设置背景色和透明度,255为不透明
        mShapeDrawable.setColor(color)
    }

    // Removes the like on the server, then replaces the local like list with the returned one
    fun disFavoriteMusic(musicId: Int, context: Context){
        // Runs on the main dispatcher so the toast can be shown as soon as the request returns.
        GlobalScope.launch(Dispatchers.Main) {
            val result = BaseRepository().executeHttp {
                musicApi.like(
                    MusicLikeQuery(
                        loginResult.userId,
                        loginResult.token,
                        false,
                        musicId
                    )
                )
            }
            // Only a non-null result with code 0 counts as success; otherwise nothing local
            // changes and no toast shows. The toast step also requires the passed context to be a
            // BaseActivity.
            if (result != null && result.code == 0) {
                (context as BaseActivity<*>).showCenterToast(getShowText("media_fav_cancel",context)?:"已取消收藏")
                DbHelper.instance.musicLikeDao?.deleteAllMusicLike()
                // When the response has no like list, an empty list is inserted, so the local
                // table ends up empty.
                DbHelper.instance.musicLikeDao?.insert(result.content?.likeList?: listOf())
            }
        }
    }
}
