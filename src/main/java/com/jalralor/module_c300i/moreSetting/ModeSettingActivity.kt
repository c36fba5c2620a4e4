/*
 * Shows a device's mode-setting screen: it fills the title and prompt with localized text, parses
 * the device passed in the intent as JSON, and shows the device picture. It also builds five mode
 * tabs over a ViewPager2. The call order is onCreate, then init, then initTabLayout. The MAC
 * address must be handed to the adapter before the adapter is attached, so every page is created
 * with it. Tab changes are reported as tracking events using the device held in currentDevice.
 */
package com.jalralor.module_c300i.moreSetting

import android.graphics.Color
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.getLocalDevicePicWithRealSpu
import com.jalralor.JalralorSmart.utils.getLocalPic
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.getPlaceholder
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPicWithPlaceholder
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.devicec300i.databinding.ActivityModeSettingBinding

@Route(path = "/module_c300i/ModeSettingActivity")
class ModeSettingActivity : BaseActivity<ActivityModeSettingBinding>(ActivityModeSettingBinding::inflate) {
    private val TAG = "ModeSettingActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarDarkMode(true, Color.WHITE)
        init()
    }


    /**
     * Set only when the KEY_DEVICE extra is present; otherwise it stays null. The tab listener
     * reads it each time a tab is selected.
     */
    private var currentDevice: BindDeviceResultBean? = null

    fun initTabLayout() {
        // Titles are kept in adapter order (positions 0 to 4), and their count matches the
        // adapter's item count of 5. Each title falls back to the built-in Chinese label when no
        // localized text is found.
        val tabTitles = ArrayList<String?>()
        tabTitles.add(getShowText("device_c300i_mode_waist_support") ?: "护腰模式")//护腰模式
        tabTitles.add(getShowText("device_c300i_mode_siesta") ?: "午睡模式")//午睡模式
        tabTitles.add(getShowText("device_c300i_mode_vitality") ?: "活力模式")//活力模式
        tabTitles.add(getShowText("device_c300i_mode_relaxing") ?: "舒缓模式")//舒缓模式
        tabTitles.add(getShowText("device_c300i_mode_diy") ?:"自定义模式")//自定义模式

        val adapter = ModeSettingFragmentAdapter(this)
        // When this extra is absent, no picture is loaded and the adapter's MAC address stays
        // null.
        val deviceInfo = intent.getStringExtra("KEY_DEVICE")
        if (deviceInfo != null) {
            val currentDeviceT = gson(true).fromJson<BindDeviceResultBean>(
                deviceInfo,
                object : TypeToken<BindDeviceResultBean?>() {}.type
            )
            currentDevice = currentDeviceT
            diyPageName = getDeviceControlPageName(currentDeviceT, "MoreSettingsPage_ModeSetting")

            // There are three picture sources, tried in order: a local picture loaded through
            // Glide when assembleProductKey is set; otherwise a drawable resource chosen by
            // realSpu, set only if one is found; otherwise a picture loaded with spu as
            // placeholder. If assembleProductKey, realSpu and spu are all null, the image is left
            // as laid out.
            if (currentDeviceT != null) {
                currentDeviceT?.assembleProductKey?.let {
                    var currentPic = getLocalPic(currentDeviceT, this@ModeSettingActivity)
                    val options = RequestOptions()
                        .placeholder(getPlaceholder(currentDeviceT.spu))
                    Glide.with(binding.ivVoiceCtrlIc).load(currentPic).apply(options)
                        .into(binding.ivVoiceCtrlIc)
                } ?: run {
                    if (currentDeviceT?.realSpu != null) {
                        getLocalDevicePicWithRealSpu(currentDeviceT, this@ModeSettingActivity)?.let {
                            binding.ivVoiceCtrlIc.setImageResource(it)
                        }
                    } else {
                        currentDeviceT?.spu?.let {
                            binding.ivVoiceCtrlIc.loadPicWithPlaceholder(
                                getDevicePicture(currentDeviceT), it)

                        }
                    }

                }
            }
            adapter.setMacAddress(currentDeviceT.macAddress)
        }

        // Swiping is disabled, so pages change only through the tabs.
        binding.viewPagerSoundCtrl.adapter = adapter
        binding.viewPagerSoundCtrl.isUserInputEnabled = false

        // 将TabLayout与ViewPager2绑定
        TabLayoutMediator(binding.tabLayoutVoice, binding.viewPagerSoundCtrl
        ) { tab: TabLayout.Tab, position: Int ->
            // 这里可以自定义每个标签的样式
            tab.text = tabTitles[position]
            tab.view.setOnLongClickListener { true } // 在初始化TabLayout的每个tab时消费长按事件
            tab.text
        }.attach()

        // 添加标签滑动监听器
        binding.tabLayoutVoice.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // This listener is added after attach, so the first tab's initial selection is not
            // reported. The event's Mode value is 1-based: position 0 sends 1 and the last tab,
            // position 4, sends 5.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val position = it.position
                    // 切换到一个新标签时的逻辑
                    this@ModeSettingActivity.pushEvent(
                        getDeviceControlTag(currentDevice, "ModeSettingTabClick_ModeSettingTabTracking"),
                        getEventMap("Mode", position + 1)
                    )
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // 从当前标签切换到另一个标签时的逻辑
                tab?.customView = null // 恢复默认样式
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 再次选中已经选中的标签时的逻辑
            }
        })

        val tabs = binding.tabLayoutVoice.getTabAt(0)
    }

    /**
     * Each text is replaced only when a localized string exists; otherwise the layout's own text
     * stays. The tabs are built last, after the header and close button are set up.
     */
    fun init() {
        binding.tvVoiceTitle.run {
            val show = getShowText("desk_mode_setting", context)
            if (show == null)
                return@run
            text = show
        }
        binding.tvModeSettingSub.run {
            val show = getShowText("device_c300i_modesetting_promt", context)
            if (show == null)
                return@run
            text = show
        }

        setFitsSystemWindows(true, binding.rlVoiceCtrl,binding.tvTitle)

        // This local value is captured by the click lambda, so it persists across clicks. It is
        // updated only when a click is accepted.
        var lastClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            // 400ms 内的重复点击不处理
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from a clock that moved back, counts as 400 so the click goes
            // through. Example: with clicks at 1000 and 1300 ms, the gap is 300, so the second
            // click is ignored; the first click ever always passes because lastClick starts at 0.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // A tag is sent as an event name only when its text contains "T6".
            if (tag != null && tag.toString().contains("T6")) {
                view.context.pushEvent(view.tag.toString())
            }
            finish()
        }

        initTabLayout()

    }
}
