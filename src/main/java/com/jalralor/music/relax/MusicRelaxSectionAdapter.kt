/*
 * Shows each relax section as a row with a localized title above a horizontal list of its tracks.
 * A tap on any track goes unchanged to the onTrackClick callback passed to this adapter.
 */
package com.jalralor.music.relax

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.music.R

class MusicRelaxSectionAdapter(
    private val onTrackClick: (JalralorMusic) -> Unit
) : BaseQuickAdapter<MusicRelaxSection, BaseViewHolder>(R.layout.item_music_relax_section) {

    override fun convert(holder: BaseViewHolder, item: MusicRelaxSection) {
        // The title tries the localized text for the type's name key first, then the type's own
        // name, then an empty string, so the text is never null.
        holder.getView<TextView>(R.id.tvSectionTitle).text =
            getShowText(getLanguageKey(item.type.typeNameKey), context) ?: item.type.typeName ?: ""
        holder.getView<RecyclerView>(R.id.recyclerViewTracks).apply {
            layoutManager = LinearLayoutManager(this@MusicRelaxSectionAdapter.context, LinearLayoutManager.HORIZONTAL, false)
            // A new track adapter is created on every bind, so a recycled row shows only the
            // current section's tracks. sortedBy returns a sorted copy and is stable, so tracks
            // with equal sortNum keep their input order.
            adapter = MusicRelaxTrackAdapter(onTrackClick).also { trackAdapter ->
                // 每个分区内部按 sortNum 升序展示
                trackAdapter.setList(item.tracks.sortedBy { it.sortNum }.toMutableList())
            }
        }
    }
}
