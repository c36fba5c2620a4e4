/*
 * Shows a bottom popup listing area codes read from a string array resource, one per row in a
 * vertical list. Each row click is debounced. It may push an event named by the row view's tag,
 * then closes the popup through onItemClick.
 */
package com.jalralor.JalralorSmart.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.account.R
import com.jalralor.account.databinding.AreaCodeDialogBinding

class AreaCodeDialog(context: Context) : BottomPopupView(context) {
    lateinit var binding: AreaCodeDialogBinding
    lateinit var memberInfoAdapter: AreaCodeItemAdapter
    var onclickListener: onClickListener?
        get() = null
        set(value) {}
    override fun getImplLayoutId(): Int = R.layout.area_code_dialog

    override fun onCreate() {
        super.onCreate()
        binding = AreaCodeDialogBinding.bind(popupImplView).apply {
            // The adapter gets a mutable copy of the resource array, so rows appear in the array's
            // order.
            memberInfoAdapter = AreaCodeItemAdapter().apply { setList(context.resources.getStringArray(R.array.areaCodeArrays).toMutableList()) }

            recyclerViewAreaCode.run {
                val linearLayoutManager = LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                layoutManager = linearLayoutManager
                adapter = memberInfoAdapter
            }
            // Lives for one run of onCreate and starts at 0, so the first click always passes. A
            // dropped click leaves it unchanged: with clicks at 1000, 1200 and 1350 ms, the 1200
            // one is dropped and the 1350 one passes because it is measured from 1000.
            var lastClick = 0L
            memberInfoAdapter.setOnItemClickListener { _, view, position ->
                // Ignore clicks that follow the previous one within 300 ms
                val gap = System.currentTimeMillis() - lastClick
                info("setListSafeListener", "setListSafeListener: $gap")
                // A negative gap, as when the system clock moves back, is treated as 300 so the
                // click is accepted.
                if ((if (gap < 0L) 300L else gap) < 300L) {
                    return@setOnItemClickListener
                }
                lastClick = System.currentTimeMillis()
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                onItemClick(position)
            }
        }
    }

    var areaCode: Int? = null

    fun onItemClick(position: Int) {
        dismiss()
    }

    interface onClickListener
}
