/*
 * A two-type list adapter that shows section titles (type 0) and tool rows (type 1). When drag
 * mode is switched on, every tool row that gets bound starts an endless left-right rotation. Each
 * animator is stored twice: by adapter position in a SparseArray, and on the row view's tag.
 * enableDrag sets both flags and rebinds the list. Turning it off cancels the stored animators and
 * clears the array, and any animator still running cancels itself on its next repeat.
 */
package com.jalralor.module_c300i.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.util.SparseArray
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.util.forEach
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.EditMultiItemEntity
import com.jalralor.devicec300i.R

class C300HomeToolEditAdapter :
    BaseMultiItemQuickAdapter<EditMultiItemEntity, BaseViewHolder>(), DraggableModule {

    private var enableDrag = false

    /**
     * Readable from outside but set only through enableDrag. Both convert and each animator's
     * repeat listener check it.
     */
    var enableAnim: Boolean = false
        private set
    /**
     * Keyed by the adapter position at the moment the animation starts, so a position never gets a
     * second animator until the array is cleared.
     */
    private var sparseArray = SparseArray<ObjectAnimator>()

    private val TAG = "ToolEditAdapter"

    init {
        // getItemViewType returns the entity's itemType, so each item must use 0 or 1 to match
        // these layouts.
        addItemType(0, R.layout.item_c300tool_title)
        addItemType(1, R.layout.item_c300tool_fun)
    }

    override fun convert(holder: BaseViewHolder, item: EditMultiItemEntity) {
        if (holder.itemViewType == 0) {
            holder.getView<TextView>(R.id.tvTitle).text = item.title
            if (!TextUtils.isEmpty(item.subTitle)) {
                holder.getView<TextView>(R.id.tvSubTitle).text = item.subTitle
            } else {
                holder.getView<TextView>(R.id.tvSubTitle).text = ""
            }
        } else {
            holder.getView<ImageView>(R.id.ivToolIcon).setImageResource(item.icon)
            // Ties the icon's enabled state to drag mode.
            holder.getView<ImageView>(R.id.ivToolIcon).isEnabled = enableDrag
            holder.getView<TextView>(R.id.tvToolTitle).text = item.title
            if (enableAnim) {
                startAnim(holder)
            }
        }
    }

    fun stopAnim() {
        sparseArray.forEach { _, value ->
            value?.cancel()
        }
    }

    fun startAnim(holder: BaseViewHolder) {
        // There are two guards. This position may already own an animator, or the recycled view
        // may still carry a running one in its tag.
        if (sparseArray.get(holder.adapterPosition) != null) return
        val rl = holder.getView<RelativeLayout>(R.id.rlHome)
        val running = rl.getTag(R.id.rlHome) as? ObjectAnimator
        if (running != null && running.isRunning) return
        // Rotates from -5° to 5° over 150 ms. With REVERSE and INFINITE, one full swing takes 300
        // ms and repeats until cancelled.
        val rotationAnimator = ObjectAnimator.ofFloat(rl, "rotation", -5f, 5f)
        rotationAnimator.interpolator = LinearInterpolator()
        rotationAnimator.duration = 150
        rotationAnimator.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator.repeatMode = ObjectAnimator.REVERSE
        rotationAnimator.start()

        rotationAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                // Stops lazily: once drag is off, the next repeat cancels the animator,
                // straightens the row and rebinds the list.
                if (!enableAnim) {
                    rotationAnimator.cancel()
                    rl.rotation = 0f
                    notifyDataSetChanged()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                // Any cancel, whether from stopAnim or the repeat check, leaves the row upright.
                rl.rotation = 0f
            }
        })
        sparseArray.put(holder.adapterPosition, rotationAnimator)
        rl.setTag(R.id.rlHome, rotationAnimator)
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }

    fun enableDrag(enableDrag: Boolean) {
        this.enableDrag = enableDrag
        this.enableAnim = enableDrag
        if (!enableDrag) {
            // The animators are cancelled before clear() drops their references. The rebind below
            // then runs with enableAnim false, so no new animators start.
            stopAnim()
            sparseArray.clear()
        }
        notifyDataSetChanged()
    }

}
