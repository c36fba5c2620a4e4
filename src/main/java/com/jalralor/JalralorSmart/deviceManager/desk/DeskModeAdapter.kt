/*
 * Binds desk modes to a list with two row layouts: an automatic mode row and swipeable
 * user-defined rows. Each row shows the mode's sit, stand and custom heights formatted by
 * getShowHeightString. The automatic row also takes its title and tip from getShowText.
 * User-defined rows register with one ViewBinderHelper unless the adapter is locked. Every swipe
 * row shares one listener, which pushes an event when a row is opened.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.jalralor.JalralorSmart.entiy.DeskModeItemEntity
import com.jalralor.JalralorSmart.utils.getDeviceControlTagBySpu
import com.jalralor.JalralorSmart.utils.getShowHeightString
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.desk.R

class DeskModeAdapter() :
    BaseMultiItemQuickAdapter<DeskModeItemEntity, BaseViewHolder>(null) {


    /**
     * Registers one layout per item type. convert dispatches on the same two constants, and any
     * other type falls through the when and is not bound.
     */
    init {
        addItemType(DeskModeItemEntity.TYPE_Auto, R.layout.item_desk_mode_auto)
        addItemType(DeskModeItemEntity.TYPE_Diy, R.layout.item_desk_mode_diy)
    }

    /**
     * When true, user-defined rows cannot be dragged and lose their compound drawables, instead of
     * being bound to viewBinderHelper.
     */
    private var isLock = false
    /**
     * Keeps each swipe row's open or closed state under the key passed to bind, so recycled views
     * show the right state.
     */
    private var viewBinderHelper = ViewBinderHelper()

    override fun convert(holder: BaseViewHolder, item: DeskModeItemEntity) {
        when (holder.itemViewType) {
            DeskModeItemEntity.TYPE_Auto -> {
                showAutoMode(holder, item)
            }

            DeskModeItemEntity.TYPE_Diy -> {
                showDiyMode(holder, item)
            }
        }
    }

    fun showAutoMode(holder: BaseViewHolder, item: DeskModeItemEntity){
        val tv1: TextView = holder.getView(R.id.tvAutoMode0)
        val tv2: TextView = holder.getView(R.id.tvAutoMode1)
        val tv3: TextView = holder.getView(R.id.tvAutoMode2)
        val tvMode: TextView = holder.getView(R.id.tvDeskModeName)
        val tvModeTips: TextView = holder.getView(R.id.tvAutoModeTips)
        // The title and tip change only when getShowText returns non-null; otherwise the layout's
        // own text stays.
        val showText = getShowText("desk_auto_mode", tvMode.context)
        if (showText != null) {
            tvMode.text = showText
        }
        val showText2 = getShowText("desk_auto_mode_tips", tvModeTips.context)
        if (showText2 != null) {
            tvModeTips.text = showText2
        }
            val tvSelected: ImageView = holder.getView(R.id.ivModeSelected)
        var data = item.deskMode

        // deskMode and all three heights must be non-null, because the !! below throws a
        // NullPointerException during binding otherwise.
        var sit1: Int? = data?.sit
        var sit2: Int? = data?.stand
        var sit3: Int? = data?.custom
        data?.isSelected

        tv1.text = getShowHeightString(
                sit1!!,
                context
        )

        tv2.text = getShowHeightString(
                sit2!!, context
        )
        tv3.text = getShowHeightString(
                sit3!!, context
        )

    }

    fun showDiyMode(holder: BaseViewHolder, item: DeskModeItemEntity) {
        val swipeRevealLayout: SwipeRevealLayout = holder.getView(R.id.swipeRevealLayoutPush)
        val tvMode: TextView = holder.getView(R.id.tvModeName)
        val tv1: TextView = holder.getView(R.id.tvAutoMode0)
        val tv2: TextView = holder.getView(R.id.tvAutoMode1)
        val tv3: TextView = holder.getView(R.id.tvAutoMode2)

        val tvSelected: ImageView = holder.getView(R.id.ivModeSelected)
        var data = item.deskMode

        var name: String? = data?.name
        var sit1: Int? = data?.sit
        var sit2: Int? = data?.stand
        var sit3: Int? = data?.custom
        data?.isSelected

        tv1.text = getShowHeightString(
                sit1!!,
                context
        )

        tv2.text = getShowHeightString(
                sit2!!,
                context
        )
        tv3.text = getShowHeightString(
                sit3!!,
                context
        )
        // An unnamed mode gets a label built from its row position; for example, layoutPosition 2
        // gives "模式2".
        if (name.isNullOrEmpty()) {
            name = "模式" + holder.layoutPosition
        }
        if (isLock) {
            swipeRevealLayout.setLockDrag(true)
            tvMode.setCompoundDrawables(null, null, null, null)
        } else {
            // The state key is item.hashCode() as a string, so items that hash alike share one
            // saved open or closed state.
            viewBinderHelper.bind(swipeRevealLayout, item.hashCode().toString())
        }
        // The listener is set on every bind, locked or not, so all swipe rows share this one
        // instance.
        swipeRevealLayout.setSwipeListener(swipeListener)
        tvMode.text = name
    }

    private val TAG = "DeskModeAdapter"
    /**
     * Closing and sliding are only logged. Opening a row pushes a left-slide-delete event tagged
     * through getDeviceControlTagBySpu.
     */
    private var swipeListener: SwipeRevealLayout.SwipeListener =
        object : SwipeRevealLayout.SwipeListener {
            override fun onClosed(view: SwipeRevealLayout) {
                info(TAG, "onClosed: ")
            }

            override fun onOpened(view: SwipeRevealLayout) {
                pushEvent(context, getDeviceControlTagBySpu("C05A02A02", "LeftSlideDeleteClick"))
            }

            override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {
                info(TAG, "onSlide: ")
            }
        }
}
