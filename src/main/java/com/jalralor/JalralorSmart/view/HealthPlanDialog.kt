/*
 * Shows a positioned popup for one health massage plan: onCreate picks the title, description and
 * image at index planPosition and binds them. It also makes a tap on the background record an
 * optional event, open the plan detail screen with the plan index and device address, and then
 * close the popup. A coroutine in the host activity's lifecycleScope closes the popup after five
 * seconds if it is still showing. planPosition and macAddress are read only in onCreate, so set
 * them before the popup is shown.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.ralravan.common.router.CommonRouterManger
import com.lxj.xpopup.core.PositionPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.common.R
import com.jalralor.common.databinding.HealthPlanDialogBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HealthPlanDialog(context: Context) : PositionPopupView(context) {
    private val TAG = "HealthPlanDialog"
    /**
     * Zero-based index shared by the title list, the image array and the description array; an
     * index past any of them yields null from getOrNull, which leaves that text empty or the image
     * unchanged.
     */
    var planPosition: Int = 1

    //传入的设备MAC地址
    var macAddress: String? = null
    lateinit var binding: HealthPlanDialogBinding
    override fun getImplLayoutId(): Int {
        return R.layout.health_plan_dialog
    }

    override fun onCreate() {
        super.onCreate()
        // Each localized title falls back to the built-in text when getShowText returns null; the
        // list has four entries, so only indices 0 to 3 get a title.
        val titleList = mutableListOf<String>().apply {
            add(getShowText("device_c300i_healthplan_dialog1_title", context) ?: "唤醒按摩计划")
            add(getShowText("device_c300i_healthplan_dialog2_title", context) ?: "减压按摩计划")
            add(getShowText("device_c300i_healthplan_dialog3_title", context) ?: "理疗按摩计划")
            add(getShowText("device_c300i_healthplan_dialog4_title", context) ?: "助眠按摩计划")
        }
        binding = HealthPlanDialogBinding.bind(popupImplView)
        val image =
            getResourcesImageArray(context, R.array.modeSleepSrc).getOrNull(planPosition)
        val desArray = resources.getStringArray(R.array.HealthPlanDescArray)
        val desKeyArray = resources.getStringArray(R.array.HealthPlanDescArray_key)
        val des = getArrayLanguage(context, desArray, desKeyArray).getOrNull(planPosition)
        val title = titleList.getOrNull(planPosition)

        binding.tvPlanTitle.text = title
        binding.tvPlanSubTitle.text = des

        if (image != null) {
            binding.ivPlan.setImageResource(
                image
            )
        }
        binding.ivHealthPlanBg.setSafeListener {
            // Only a tag whose text contains "T6" is reported; the navigation below runs whether
            // or not an event was pushed.
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            CommonRouterManger.getInstance().navigationActivityParams(
                "/module_c300i/HealthPlanDetailActivity",
                "PLAN_POSITION" to planPosition,
                "KEY_Address" to macAddress,
            )
            dismiss()
        }


        //5秒后若弹窗仍在显示则自动关闭
        (context as BaseActivity<*>).lifecycleScope.launch {
            delay(5 * 1000L)
            // Skips the dismiss when a tap has already closed the popup within the five seconds.
            if (isShow) {
                info(TAG, "onCreate: dismiss $isShow")
                dismiss()
            }
        }
    }
}
