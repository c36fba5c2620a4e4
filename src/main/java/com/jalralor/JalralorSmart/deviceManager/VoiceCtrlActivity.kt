/*
 * Shows the audio settings for one device as four tabs over a ViewPager2. onCreate styles the
 * status bar and then calls init. init reads the device address from the launching intent, checks
 * whether the device is bound, sets the page name and builds the tabs. macAddress has to be set
 * before initTablayout runs, because both the fragment adapter and the tab-selection events read
 * it. Pages change only when a tab is tapped, and each selection sends an event tagged with the
 * device address.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.graphics.Color
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.deviceManager.voiceCtrl.VoiceCtrlFragmentAdapter
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getLanguageWithDefault
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.databinding.ActivityVoiceCtrlBinding

@Route(path = "/module_equipment/VoiceCtrlActivity")
class VoiceCtrlActivity : BaseActivity<ActivityVoiceCtrlBinding>(ActivityVoiceCtrlBinding::inflate) {
    private val TAG = "VoiceCtrlActivity"
    /**
     * Readable from outside but set only here; it stays null when the intent has no "KEY_Address"
     * extra.
     */
    var macAddress: String?  = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarDarkMode(true, Color.WHITE)
        init()
    }
    override fun initLanguage() {
        super.initLanguage()
        // The title is replaced only when a localized string is found; otherwise the layout's text
        // stays.
        getShowText("device_audio_settings",binding.tvVoiceTitle.context)?.let {
            binding.tvVoiceTitle.text = it
        }
    }

    fun init() {

        // 设置限制顶部距离兼容刘海屏
        setFitsSystemWindows(true,binding.rlVoiceCtrl,binding.tvTitle)
        macAddress  = intent?.getStringExtra("KEY_Address")
        toCheckDeviceBindState(macAddress)
        diyPageName = getDeviceControlPageName(macAddress, "AudioSettingPage")
        binding.ivCancel.setOnClickListener {
            finish()
        }
        initTablayout()
    }

    /**
     * 初始化Tab与ViewPager2
     */
    fun initTablayout() {
        // 设置Tab和ViewPager2的适配器
        val tabTitles = ArrayList<String>()

        // The list order gives the label for pager positions 0 to 3, and eventNames below is
        // indexed by the same positions.
        tabTitles.add(getLanguageWithDefault(this, "device_audio_bluetooth", "音响蓝牙"))
        tabTitles.add(getLanguageWithDefault(this, "device_sound_effects", "音响音效"))
        tabTitles.add(getLanguageWithDefault(this, "device_sound_enhancement", "音效增强"))
        tabTitles.add(getLanguageWithDefault(this, "device_balanced_sound", "平衡音"))
        // The adapter gets the address before it is attached, so the pages it creates can use it.
        val voiceCtrlFragmentAdapter = VoiceCtrlFragmentAdapter(this).apply {
            this.macAddress = this@VoiceCtrlActivity.macAddress
        }

        binding.viewPagerSoundCtrl.adapter = voiceCtrlFragmentAdapter
        // Swiping is turned off, so pages change only through tab taps routed by the mediator.
        binding.viewPagerSoundCtrl.isUserInputEnabled = false

        // 连接Tab和ViewPager2
        TabLayoutMediator(binding.tabLayoutVoice, binding.viewPagerSoundCtrl) { tab, position ->
            // 在这里创建和配置TabLayout中的Tab
            tab.text = tabTitles[position] // 可以自定义Tab的文本
            // Returning true consumes the long press, so nothing else reacts to it.
            tab.view.setOnLongClickListener { // 拦截长按事件
                true // 返回true表示事件已处理
            }
            tab.text
        }.attach()

        // Indexed by tab position: selecting position 2 sends getDeviceControlTag(macAddress,
        // "AudioEnhancementClick").
        val eventNames = arrayOf(
            "AudioBTClick",
            "AudioEffectsClick",
            "AudioEnhancementClick",
            "BalancedSound",
        )

        // 设置TabLayout的监听器
        binding.tabLayoutVoice.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                 info(TAG, "onTabSelected: ${tab!!.position}")
                this@VoiceCtrlActivity.pushEvent(getDeviceControlTag(
                    macAddress,
                    eventNames[tab!!.position]
                ))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Removes any custom view from the tab that loses selection.
                    it.customView = null
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Tab被重新选中时的处理
            }
        })
        val defaultTab = binding.tabLayoutVoice.getTabAt(0)
    }

}
