/*
 * Shows the same device guide as a full-screen popup over a blurred container, reusing the
 * activity layout and its binding. onCreate binds the popup view, moves analytics from the home
 * page to the guide page, and builds the pager, indicator and button. onDismiss moves analytics
 * back. Each page change updates the indicator, logs a slide event and retags the button with the
 * event it should report, and the button then closes the popup.
 */
package com.jalralor.JalralorSmart.deviceGuide

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.lxj.xpopup.impl.FullScreenPopupView
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getAddTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.ActivityDeviceGuideBinding
import eightbitlab.com.blurview.RenderScriptBlur

class DeviceGuideDialog(context: Context) : FullScreenPopupView(context) {

    var drawable: Drawable? = null
    /**
     * This is the container to blur behind the popup. It must be set before the popup is created,
     * or no blur is set up.
     */
    var viewGroup: ViewGroup? = null
    lateinit var binding: ActivityDeviceGuideBinding
    val TAG: String = "DeviceGuideDialog"

    override fun getImplLayoutId(): Int {
        return R.layout.activity_device_guide
    }

    override fun onCreate() {
        super.onCreate()
        // The binding must be assigned first, since initView and every callback read it.
        binding = ActivityDeviceGuideBinding.bind(this.popupImplView)
        AppLogAgent.onPageEnd("HomePage")
        AppLogAgent.onPageStart("HomePage".getPageViewName("UserGuidePage"))
        initView()
    }

    fun initView() {
        viewGroup?.apply {
            // Posting defers the blur setup until the container has been laid out. The overlay
            // colour is white at alpha 0x80, about half opaque.
            post {
                binding.blurView.setupWith(
                    viewGroup!!,
                    RenderScriptBlur(this@DeviceGuideDialog.context)
                )
                    .setOverlayColor(Color.parseColor("#80ffffff"))
            }
        }
        val strArray = context.resources.getStringArray(R.array.deviceGuideArray)
        val myViewPagerAdapter =
            DeviceGuideFragmentAdapter(context as AppCompatActivity, strArray)
        binding.viewPagerDeviceGuide.adapter = myViewPagerAdapter
        val gudieIndAdapter = GuideIndAdapter()
        binding.viewPagerDeviceGuide.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                gudieIndAdapter.setSelectedPosition(position)
                gudieIndAdapter.notifyDataSetChanged()

                context.pushEvent("C05A01A01".getAddTag("DeviceGuideSlide"))


                // The tag chosen here is what the click handler reports, so the last page reports
                // a finish click and every earlier page reports a skip click.
                if (position == strArray.size - 1) {
                    binding.btGuideFinish.tag =
                        "C05A01A01".getAddTag("DeviceGuideLastClick")
                    binding.btGuideFinish.text = "common_finish".getShowText(context) ?: "完成"
                } else {
                    binding.btGuideFinish.tag =
                        "C05A01A01".getAddTag("SkipDeviceGuideClick")
                    binding.btGuideFinish.text =
                        "device_connect_classic_skip".getShowText(context) ?: "跳过"
                }
                info(TAG, "onPageSelected: ")
            }
        })

        binding.btGuideFinish.setSafeListener {
            if (it.tag?.toString()?.contains("T6") == true) {
                it.context.pushEvent(it.tag.toString())
            }
            // Dismissing triggers onDismiss, which restores home page tracking.
            dismiss()
        }


        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val gudieIndList = ArrayList<String>()
        for (i in 0 until strArray.size) {
            gudieIndList.add("")
        }
        gudieIndAdapter.setData(gudieIndList)
        binding.recyclerViewGuideInd.adapter = gudieIndAdapter
        binding.recyclerViewGuideInd.layoutManager = linearLayoutManager

    }

    override fun onDismiss() {
        super.onDismiss()
        // This mirrors onCreate in reverse, so the guide page is closed before the home page
        // starts again.
        AppLogAgent.onPageEnd("HomePage".getPageViewName("UserGuidePage"))
        AppLogAgent.onPageStart("HomePage")
    }
}
