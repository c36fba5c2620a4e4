/*
 * Shows a language list with a "follow system" row first and marks the code stored under
 * KEY_LanguageCode. Tapping a row stores its code, pushes it to matching bound devices for email
 * accounts, restarts the home page on a cleared task, sends settings in the background and closes
 * the screen. getSelectedPosition runs on the list before the follow-system row is inserted, so
 * its result is offset by one.
 */
package com.jalralor.JalralorSmart.language

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.LangType
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.getLanguageList
import com.jalralor.JalralorSmart.utils.getPersonalSettingPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.common.R
import com.jalralor.setting.databinding.ActivityLanguageListBinding
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LanguageListActivity : BaseActivity<ActivityLanguageListBinding>(
    ActivityLanguageListBinding::inflate
) {

    private lateinit var languageAdapter: LanguageAdapter
    private val TAG = "LanguageListActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPersonalSettingPage("SwitchLanguagePage"))
        init()
    }

    fun init() {
        // Timestamp captured by the listener lambda for debouncing. A negative gap, from the clock
        // moving back, is not treated as a repeat.
        var lastCancelClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // ignore repeated clicks within 400 ms
            if (gap in 0L until 400L) return@setOnClickListener
            lastCancelClick = System.currentTimeMillis()
            val tag = view.tag
            // An event is pushed only when the tag's text contains "T6".
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }
        getShowText("setting_language", binding.tvTitle.context)?.let {
            binding.tvTitle.text = it
        }

        languageAdapter = LanguageAdapter()
        val languageList = getLanguageList(this@LanguageListActivity)
        // Its empty code is what selectedLanguage stores when this row is chosen.
        val followSystem =
            LangType(getShowText("setting_dark_mode_follow_system") ?: "跟随系统", "", "", "")
        // Email accounts get no filter and see every language; other accounts see only these three
        // codes.
        val lanList = if (isEmailAccount()) null else arrayOf("zh-CN", "en-US", "ja-JP")
        var selectedPosition = 0
        // If getLanguageList returns null, the adapter stays empty and selectedPosition stays 0.
        languageList?.filter {
            lanList == null || lanList.isEmpty() || lanList.contains(it.sysAndroidName)
        }?.toMutableList()?.let { languageList1 ->
            selectedPosition = getSelectedPosition(languageList1)
            languageList1.add(0, followSystem)
            languageAdapter.setList(languageList1)
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = OrientationHelper.VERTICAL
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ColorDrawable(resources.getColor(R.color.grey_2))
        dividerItemDecoration.setDrawable(drawable)
        binding.recyclerViewLanguage.adapter = languageAdapter
        binding.recyclerViewLanguage.layoutManager = layoutManager
        binding.recyclerViewLanguage.addItemDecoration(dividerItemDecoration)
        var lastItemClick = 0L
        languageAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val gap = System.currentTimeMillis() - lastItemClick
                info("setListSafeListener", "setListSafeListener: $gap")
                // ignore repeated clicks within 300 ms
                if (gap in 0L until 300L) return
                // Stamped only after a click passes the 300 ms check, so a burst of taps is
                // measured from the last accepted one.
                lastItemClick = System.currentTimeMillis()
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                selectedLanguage(position)
            }
        })
        languageAdapter.setSelectedPosition(selectedPosition)
    }

    /**
     * Returns the matching index plus one, or 0 (follow system) when no code is stored or none
     * matches. With "en-US" stored and [zh-CN, en-US, ja-JP], the match at 1 returns 2, which is
     * en-US once the follow-system row is at 0.
     */
    fun getSelectedPosition(langTypes: MutableList<LangType>): Int {
        val defaultMMKV = MMKV.defaultMMKV()
        val languageCode = defaultMMKV.decodeString("KEY_LanguageCode")
        if (!TextUtils.isEmpty(languageCode)) {
            val size = langTypes.size
            for (i in 0 until size) {
                if (langTypes[i].sysAndroidName == languageCode) {
                    return i + 1
                }
            }
        }
        return 0
    }

    /**
     * 选择语言
     */
    fun selectedLanguage(i: Int) {
        // Choosing the follow-system row stores an empty code, which getSelectedPosition treats as
        // unset and maps back to row 0.
        val langCode = languageAdapter.data[i].sysAndroidName ?: ""
        setDeviceListLanguage(langCode)
        info(TAG, "selectedLanguage: $langCode")
        MMKV.defaultMMKV().encode("KEY_LanguageCode", langCode)
        languageAdapter.setSelectedPosition(i)
        languageAdapter.notifyDataSetChanged()
        // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK removes the existing activities and starts the
        // home page as a fresh task.
        ARouter.getInstance().build("/app/HomePageActivity")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation()
        // Runs on GlobalScope, so the request is not tied to this activity finishing.
        updateSetting()
        finish()
    }

    fun updateSetting() {
        MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
            ?.let {
                GlobalScope.launch {
                    // Skips the update when the stored login bean lacks a token or a userId.
                    CommonApp.intance.updateSetting(it.token ?: return@launch, it.userId ?: return@launch)
                }
            }
    }

    /**
     * 切换语言
     */
    fun setDeviceListLanguage(langCode: String) {
        // Only for email accounts: each bound device with spu "C05A01A01" and a non-null MAC
        // address gets the new code. The send service is looked up and initialised once per
        // device.
        if (isEmailAccount()) {
            DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()?.filter {
                it.spu == "C05A01A01"
            }?.forEach {
                val service =
                    CommonRouteServiceManager.provide(BleDataSendService::class.java) as BleDataSendService?
                service?.init(this@LanguageListActivity)
                it.macAddress?.let { mac ->
                    service?.changeDeviceLanguage(mac, langCode)
                }
            }
        }
    }
}
