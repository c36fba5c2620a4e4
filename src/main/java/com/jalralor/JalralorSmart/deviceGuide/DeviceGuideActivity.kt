/*
 * Shows the device guide as a swipeable pager built from the guide string array, with a horizontal
 * indicator row and a button that reads as skip or finish. A page-change callback keeps the
 * indicator's selected item and the button text in step with the pager. Pressing the button on any
 * page leaves for DmActivity.
 */
package com.jalralor.JalralorSmart.deviceGuide

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.deviceManager.DmActivity
import com.jalralor.JalralorSmart.utils.getDeviceModelTagBySpu
import com.jalralor.JalralorSmart.utils.getSearchPageName
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.ActivityDeviceGuideBinding

class DeviceGuideActivity :
    BaseActivity<ActivityDeviceGuideBinding>(ActivityDeviceGuideBinding::inflate) {

    val TAG: String = "DeviceGuideActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {

        // The model tag is repeated around three fixed segments, so with tag X the second argument
        // becomes XConnectionSuccess_XConnectingWifiSuccess_XDeviceGuide_X.
        val deviceModelTagBySpu =
            getDeviceModelTagBySpu("C05A01A01")
        diyPageName = (
            getSearchPageName(
                "C05A01A01", deviceModelTagBySpu + "ConnectionSuccess_" +
                        deviceModelTagBySpu + "ConnectingWifiSuccess_" +
                        deviceModelTagBySpu + "DeviceGuide_" + deviceModelTagBySpu
            )
        )

        val strArray = resources.getStringArray(R.array.deviceGuideArray)
        val myViewPagerAdapter =
            DeviceGuideFragmentAdapter(this, strArray)
        binding.viewPagerDeviceGuide.adapter = myViewPagerAdapter
        val gudieIndAdapter = GuideIndAdapter()
        binding.viewPagerDeviceGuide.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                gudieIndAdapter.setSelectedPosition(position)
                gudieIndAdapter.notifyDataSetChanged()
                // Only the last index, strArray.size - 1, shows the fixed finish text. Every other
                // page shows the looked-up skip text, or the literal fallback when the lookup
                // gives null. An empty array never matches, since its last index is -1.
                if (position == strArray.size - 1) binding.btGuideFinish.text =
                    "完成" else binding.btGuideFinish.text =
                    getShowText("device_connect_classic_skip") ?: "跳过"

                info(TAG, "onPageSelected: ")

            }
        })

        binding.btGuideFinish.setSafeListener {
            // The event is pushed only when the button's tag contains T6, and a null tag skips it.
            if (it.tag?.toString()?.contains("T6") == true) {
                it.context.pushEvent(it.tag.toString())
            }
            // Calling finish after starting the next screen keeps Back from returning to the
            // guide.
            startActivity(DmActivity::class.java)
            finish()
        }


        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val gudieIndList = ArrayList<String>()
        // One empty entry per guide page gives the indicator the same item count as the pager.
        for (i in 0 until strArray.size) {
            gudieIndList.add("")
        }
        gudieIndAdapter.setData(gudieIndList)
        binding.recyclerViewGuideInd.adapter = gudieIndAdapter
        binding.recyclerViewGuideInd.layoutManager = linearLayoutManager
    }

}
