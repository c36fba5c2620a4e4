/*
 * A single-type list of massage scene names that shows an icon, a name and selection markers for
 * each row. It tracks the selected position and whether a scene is enabled. It reports the scene
 * state to a listener as a working flag, the remaining seconds and the total seconds.
 * dispatchSceneState runs after every full data change, through the registered observer, and again
 * each time the selected row is bound.
 */
package com.jalralor.module_c300i.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.equipment.R

class HomeC300PlanAdapter : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.home_massage_item_scene) {
    
    var subArray: Array<String> = arrayOf()

    /**
     * Minutes per scene, indexed by selectedItem. For example, index 1 gives 15 × 60 = 900
     * seconds.
     */
    val selectedModeTime = arrayOf(10, 15, 15, 5, 15, 10, 5)
    
    /**
     * Remaining seconds. A null or non-positive value falls back to the full total.
     */
    var countTime: Int? = null
    
    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                dispatchSceneState()
            }
        })
    }
    
    var onSceneStateChanged: ((isMassageWorking: Boolean, countDownTime: Int, totalTime: Int) -> Unit)? = null

    /**
     * C300i 首页以 C300iHomeModeData 接收场景状态，position 为当前选中项
     */
    fun setOnSceneStateChanged(listener: (C300iHomeModeData) -> Unit) {
        // Wraps the callback, dropping totalTime and reading selectedItem at the moment of each
        // dispatch.
        onSceneStateChanged = { isMassageWorking, countDownTime, _ ->
            listener(C300iHomeModeData.HomeModeState(isMassageWorking, selectedItem, countDownTime))
        }
    }

    /**
     * -1 means no selection, which never equals a bound position.
     */
    var selectedItem = -1

    var isSceneEnable = false
    var isUserEnableMassage = false

    var textArray: Array<out List<String?>>? = null

    override fun convert(holder: BaseViewHolder, item: String?) {
        val position = holder.bindingAdapterPosition
        if (position == -1) return
        // One-shot hand-off: a pending user request turns into isSceneEnable on the next bind and
        // then clears itself.
        if (isUserEnableMassage && !isSceneEnable) {
            isSceneEnable = true
            isUserEnableMassage = false
        }
        val selected = selectedItem == position && isSceneEnable
        // The icon is picked by position; a missing entry sets resource 0.
        val modeArray = getResourcesImageArray(context, com.jalralor.devicec300i.R.array.modeSrc)
        holder.getView<ImageView>(R.id.ivMode)
            .setImageResource(modeArray.getOrNull(position) ?: 0)
        // Prefers the first list in textArray at this position, otherwise falls back to the item
        // string.
        holder.getView<TextView>(R.id.tvMassageName).text =
            textArray?.getOrNull(0)?.getOrNull(position) ?: item
        holder.getView<View>(R.id.viewMassageSelected).visibility =
            if (selected) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.layoutMassagePause).visibility =
            if (selected) View.VISIBLE else View.GONE
        if (selected) {
            dispatchSceneState()
        }
    }

    /**
     * 通知场景状态改变
     *
     */
    fun dispatchSceneState() {
        val selectedPosition = selectedItem
        // Example: with selectedItem 0 and countTime null, total and countdown are both 600. With
        // countTime 120, the countdown is 120. If the scene is off or the selection is outside
        // data, it reports false, 0, 0.
        if (isSceneEnable && selectedPosition in data.indices) {
            val totalTime = selectedModeTime[selectedPosition] * 60
            val countDownTime = countTime?.takeIf { it > 0 } ?: totalTime
            onSceneStateChanged?.invoke(true, countDownTime, totalTime)
        } else {
            onSceneStateChanged?.invoke(false, 0, 0)
        }
    }

}
