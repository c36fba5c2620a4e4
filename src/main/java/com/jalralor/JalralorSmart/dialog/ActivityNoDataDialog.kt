/*
 * Shows a full-screen empty-data popup that offers to bind a device. Both of its buttons and the
 * back key finish the host activity. onCreate binds the layout, localizes the bind button and
 * wires debounced clicks through setSafeListener. The host context must be a BaseActivity, or the
 * casts throw.
 */
package com.jalralor.JalralorSmart.dialog

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.lxj.xpopup.impl.FullScreenPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.DialogAcEmptyBinding

class ActivityNoDataDialog(context: Context) : FullScreenPopupView(context) {
    private val TAG = "DmAirDialog"
    lateinit var binding: DialogAcEmptyBinding
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ac_empty

    }

    override fun onCreate() {
        super.onCreate()
        // binding is set only here, so it must not be read before onCreate.
        binding = DialogAcEmptyBinding.bind(popupImplView)
        //弹窗本地化
        binding.btToBindDevice.let {
            val text = getShowText("device_to_bind",it.context)
            if(text!=null)
            {
                it.setText(text)
            }
        }

        binding.btToBindDevice.setSafeListener {
            CommonRouterManger.instance.navigationActivity("/module_equipment/AddDeviceActivity")
            (context as BaseActivity<*>).finish()
        }

        binding.ivCancel.setSafeListener {
            (context as BaseActivity<*>).finish()
        }

        //适配刘海屏
        ViewCompat.setOnApplyWindowInsetsListener(binding.ivCancel) { v, insets ->
            val layoutParams = v.layoutParams as RelativeLayout.LayoutParams
            // The cast above needs a RelativeLayout parent. The margin follows the top system
            // inset, such as the status bar or cutout height.
            layoutParams.topMargin = insets.getSystemWindowInsetTop()
            // 原样返回 insets
            insets
        }

    }

    // 防重复点击：两次点击间隔小于 400ms 时忽略；view 的 tag 含 "T6" 时上报埋点
    private inline fun View.setSafeListener(crossinline action: (View) -> Unit) {
        // Each view keeps its own lastClick, and ignored clicks don't update it. With clicks at
        // 1000 ms, 1300 ms and 1450 ms, the action runs at 1000 and 1450.
        var lastClick = 0L
        setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving backward, counts as 400 and lets the click
            // through.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            action(view)
        }
    }

    override fun onBackPressed(): Boolean {
        (context as BaseActivity<*>).finish()
        return super.onBackPressed()
    }
}
