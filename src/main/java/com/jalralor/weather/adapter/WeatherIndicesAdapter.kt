/*
 * Shows a life-index list with two row types registered in init: type 0 uses the titles layout and
 * shows a localized heading, and type 1 uses the content layout. A content row takes its title
 * from the entity. Its value comes from indicesDaily.category, except at adapter position 4, where
 * it comes from feelLike. Its icon comes from the indices_imgIds array at the adapter position
 * minus one, so rows must stay in the same order as that array, offset by one.
 */
package com.jalralor.weather.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.IndicesDaily
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getShowTempString
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.weather.R

class WeatherIndicesAdapter:BaseMultiItemQuickAdapter<WeatherIndicesAdapter.WeatherIndicesItemEntity, BaseViewHolder>(
    null
) {
    private val TAG = "WeatherIndicesAdapter"
    /**
     * These type numbers must match the itemType values given to WeatherIndicesItemEntity.
     */
    init {
        addItemType(0, R.layout.weather_indices_titles)
        addItemType(1, R.layout.weather_indices_content)

    }
    override fun convert(holder: BaseViewHolder, item: WeatherIndicesItemEntity) {
        if (item.itemType == 0){
            val tv = holder.getView<TextView>(R.id.tvWeatherIndex)
            val str = getShowText("weather_life_index", tv.context)
            // If the lookup returns null, the heading keeps whatever text it already had.
            if (str != null) {
                tv.text = str
            }
        }else{
            bindIndices(holder, item)
        }
    }

    fun bindIndices(holder:BaseViewHolder, item: WeatherIndicesItemEntity){
        val tvTitle = holder.getView<TextView>(R.id.tvIndicesTitle)
        val ivTitle = holder.getView<ImageView>(R.id.ivIndices)
        val tvContext = holder.getView<View>(R.id.tvIndicesContent)
        val title = item.title
        // bindingAdapterPosition drives both the feel-like special case and the icon index, so
        // moving rows changes what they show.
        val position = holder.bindingAdapterPosition
        val indicesDaily = item.indicesDaily
        if (position == 4){
            item.feelLike?.let {
                (tvContext as TextView).text = getShowTempString(it).toString()
            }
        }else{
            indicesDaily?.let {
                (tvContext as TextView).text = it.category
            }
        }
        val context = holder.itemView.context
        // The image array is reloaded on every bind.
        val imageId = getResourcesImageArray(context, R.array.indices_imgIds)
        tvTitle.text = title
        info(TAG, "bindIndices: $position")
        // e.g. position 1 takes the first image, so the array needs an entry for every content
        // position.
        ivTitle.setImageResource(imageId[position-1])
    }


    /**
     * itemType is fixed at construction and picks the layout; the caller fills the mutable fields
     * afterwards.
     */
    class WeatherIndicesItemEntity(
        override val itemType: Int
    ) : MultiItemEntity {
        var title: String? = null
        var indicesDaily: IndicesDaily? = null
        var feelLike: String? = null
    }
}
