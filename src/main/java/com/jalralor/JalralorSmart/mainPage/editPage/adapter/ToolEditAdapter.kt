/*
 * Adapter for the tool-editing grid, showing section titles and tool tiles that wiggle while edit
 * mode is on. enableDrag sets both flags, forgets the registered animators and rebinds all rows,
 * and each tile bound with enableAnim true starts a looping rotation. Turning the mode off does
 * not stop the animators directly. Each one checks enableAnim on its next repeat, then cancels
 * itself, straightens the tile and triggers another rebind. sparseArray keys the animators by
 * adapter position so that detaching can cancel them.
 */
package com.jalralor.JalralorSmart.mainPage.editPage.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.util.SparseArray
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.EditMultiItemEntity
import com.jalralor.homepage.R

/**
 ** description :工具编辑适配器
 */
class ToolEditAdapter : BaseMultiItemQuickAdapter<EditMultiItemEntity, BaseViewHolder>(null),
    DraggableModule {

    private val TAG = "ToolEditAdapter"

    init {
        addItemType(EditMultiItemEntity.TYPE_TEXT, R.layout.item_tool_edit_title)
        addItemType(EditMultiItemEntity.TYPE_NORMAL, R.layout.item_edit_tool_fun)
    }

    private var enableDrag = false


    //是否开始变换动画
    var enableAnim = false
        private set

    private var sparseArray = SparseArray<ObjectAnimator>()

    override fun convert(holder: BaseViewHolder, item: EditMultiItemEntity) {
        when (holder.getItemViewType()) {
            EditMultiItemEntity.TYPE_TEXT -> {
                holder.getView<TextView>(R.id.tvTitle).text = item.title
                // The subtitle is cleared explicitly when empty, because a recycled view would
                // otherwise keep its old text.
                if (!TextUtils.isEmpty(item.subTitle))
                    holder.getView<TextView>(R.id.tvSubTitle).text = item.subTitle
                else
                    holder.getView<TextView>(R.id.tvSubTitle).text = ""
            }

            else -> {
                holder.getView<ImageView>(R.id.ivToolIcon).setImageResource(item.icon)
                holder.getView<ImageView>(R.id.ivToolIcon).isEnabled = enableDrag
                holder.getView<TextView>(R.id.tvToolTitle).text = item.title

                if (enableAnim) startAnim(holder)

            }
        }
    }

    /**
     * 开始抖动动画，每个位置只启动一次
     */
    fun startAnim(holder: BaseViewHolder) {
        // Two guards keep one animator per tile. A position already registered is skipped. So is a
        // recycled view whose tag still holds a running animator.
        if (sparseArray.get(holder.adapterPosition) != null) return

        val rl: RelativeLayout = holder.getView<RelativeLayout>(R.id.rlHome)
        val running = rl.getTag(R.id.rlHome) as? ObjectAnimator
        if (running != null && running.isRunning) return

        // Rotates between -5 and 5 degrees. With REVERSE and endless repeats, each swing takes 150
        // ms, so a full back-and-forth takes 300 ms.
        val objectAnimator = ObjectAnimator.ofFloat(rl, "rotation", -5f, 5f)

        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.duration = 150
        objectAnimator.repeatCount = -1
        objectAnimator.repeatMode = ObjectAnimator.REVERSE
        objectAnimator.start()

        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                rl.rotation = 0f
            }

            // Edit mode ends here. Within one 150 ms swing after enableAnim turns false, the
            // animator stops, the tile is straightened, and the rebind leaves it still.
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                if (!enableAnim) {
                    objectAnimator.cancel()
                    rl.rotation = 0f
                    notifyDataSetChanged()
                }
            }
        })
        sparseArray.put(holder.adapterPosition, objectAnimator)
        rl.setTag(R.id.rlHome, objectAnimator)
    }


    /**
     * Cancelling each registered animator also resets its tile's rotation through the cancel
     * listener.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        for (i in 0 until sparseArray.size()) sparseArray.valueAt(i).cancel()
        sparseArray.clear()
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }

    fun enableDrag(enable: Boolean) {
        enableDrag = enable
        enableAnim = enable

        // Clearing the map lets the rebind below start animators again, and the tag check skips
        // views still running one.
        sparseArray.clear()

        notifyDataSetChanged()
    }

}
