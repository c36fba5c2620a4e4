/*
 * Builds the app's settings screen as a single list whose rows come from localized titles, each
 * row tagged with the SettingItemPosition ordinal that matches its index. Because rows sit at the
 * index equal to their ordinal, the show*Info refreshers write straight into that slot and then
 * notify the adapter. Row clicks, the back icon and the logout footer are each debounced. Row
 * clicks either open another screen, launch region selection for a result, or run the clear-cache
 * dialog. onResume refreshes the dark-mode and language rows so changes made on those screens show
 * up on return.
 */
package com.jalralor.JalralorSmart.setttingActivity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.impl.ConfirmPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.darkMode.DarkModeActivity
import com.jalralor.JalralorSmart.entiy.SettingItem
import com.jalralor.JalralorSmart.entiy.SettingItemPosition
import com.jalralor.JalralorSmart.language.LanguageListActivity
import com.jalralor.JalralorSmart.language.RegionSelectActivity
import com.jalralor.JalralorSmart.mainPage.settingPage.AboutActivity
import com.jalralor.JalralorSmart.notifyInfo.PushSettingActivity
import com.jalralor.JalralorSmart.support.RecordWebViewActivity
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getLanguageList
import com.jalralor.JalralorSmart.utils.getPersonalSettingPage
import com.jalralor.JalralorSmart.utils.getSelectAreaCodeName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.setting.R
import com.jalralor.setting.databinding.ActivitySettingNewBinding
import com.tencent.mmkv.MMKV
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils
import java.io.File

class SettingActivityNew : BaseActivity<ActivitySettingNewBinding>(ActivitySettingNewBinding::inflate) {

    private var popupView: ConfirmPopupView? = null
    private lateinit var settingItemAdapter: SettingItemAdapter
    /**
     * Localization keys, paired by index with the fallback titles in getSettingTitle, so both
     * arrays must keep the same order and length.
     */
    private val arrayTitleKey = arrayOf(
        "setting_account_security","setting_country_area","setting_language","setting_dark_mode"
        ,"setting_unit_title","setting_clear_cache","msg_push_set","me_permission","me_about",
        "")
    /**
     * Registered as a field initializer so it exists before the activity starts. On RESULT_OK it
     * toasts and refreshes the region row only when a selected area name is available.
     */
    private val regionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) {
        if(it.resultCode == RESULT_OK) {
            val selectAreaCodeName = getSelectAreaCodeName(this)
            selectAreaCodeName?.let {name ->
                showCenterToast(
                    getFormatLanguage(this,"login_switch_dc_success_tip", name)
                        ?: "已将登录地区切换为${name}",
                )
                showRegionInfo()

            }

        }
    }
    private val TAG = "SettingActivityNew"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Page name is set before init builds the list and the listeners.
        setPageName(getPersonalSettingPage())
        init()
    }
    fun getSettingTitle():ArrayList<String>? {
        return getArrayLanguage(this, arrayOf("账号与安全", "国家/地区", "语言", "深色模式", "单位", "清除缓存", "消息设置", "系统权限","关于","西昊助手"), arrayTitleKey)
    }

    fun init() {
        fitEdgeToEdgeSystemBar(binding.root)
        // Time of the last accepted back click, captured by the listener below.
        var cancelClick = 0L
        // 防止重复点击，间隔小于400ms忽略
        binding.ivCancel.setOnClickListener {
            val gap = System.currentTimeMillis() - cancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, as when the clock moved backwards, counts as 400 so the click
            // passes. Clicks at 1000 and 1250 ms give a gap of 250, so the second is dropped.
            // Dropped clicks do not move the timestamp, so a click at 1450 passes.
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            cancelClick = System.currentTimeMillis()
            // An analytics event is pushed only when the view's tag text contains "T6".
            if (it.tag != null && it.tag.toString().contains("T6"))
                pushEvent(it.context, it.tag.toString())
            finish()
        }
        settingItemAdapter = SettingItemAdapter()
        settingItemAdapter.setList(getSettingArrays())
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerViewSetting.apply {
            adapter = settingItemAdapter
            layoutManager = manager
        }
        // The footer is added after setList, so it sits below every setting row and is looked up
        // through footerLayout.
        var footerView = LayoutInflater.from(this).inflate(R.layout.setting_logout_layout, null)
        settingItemAdapter.addFooterView(footerView)
        val btSettingLogOut = settingItemAdapter.footerLayout?.findViewById<TextView>(R.id.btSettingLogOut)
        btSettingLogOut?.apply { getShowText("setting_logout", this.context)?.let { text = it } }
        binding.tvTitle.apply {
            getShowText("setting_settint_title", this.context)?.let { text = it }
        }
        btSettingLogOut?.let {
            var logoutClick = 0L
            // 防止重复点击，间隔小于400ms忽略
            it.setOnClickListener {
                val gap = System.currentTimeMillis() - logoutClick
                info("FragmentUtils", "setSafeListener:gapss $gap 400")
                if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
                logoutClick = System.currentTimeMillis()
                if (it.tag != null && it.tag.toString().contains("T6"))
                    pushEvent(it.context, it.tag.toString())
                showLogOutDialog()
            }
        }
        binding.recyclerViewSetting.addItemDecoration(object :SettingItemDecoration(){
            override fun getMargin(position: Int): Int {
                var count = settingItemAdapter.data.size
                // Positions past the data, such as the footer at index data.size, are clamped to
                // the last row. With 10 rows, position 10 uses row 9.
                count = if (position < count) {
                    position
                } else count - 1

                // Language and message rows get a 12 dp gap, and all other rows a 0.5 dp divider.
                return when (settingItemAdapter.data.get(count).settingItemPosition) {
                    SettingItemPosition.SETTING_LANGUAGE.ordinal,SettingItemPosition.SETTING_MSG.ordinal -> {
                        ScreenUtils.dip2px(this@SettingActivityNew, 12f)
                    }
                    else -> {
                        ScreenUtils.dip2px(this@SettingActivityNew, 0.5f)
                    }
                }
            }
        })
        var itemClick = 0L

        // 防止重复点击，间隔小于300ms忽略
        settingItemAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val gap = System.currentTimeMillis() - itemClick
                info("setListSafeListener", "setListSafeListener: $gap")
                // Same debounce as the back icon but with a 300 ms window. It is shared by every
                // row, so a second tap on any row within 300 ms is ignored.
                if ((if (gap < 0L) 300L else gap) < 300L) return
                itemClick = System.currentTimeMillis()
                if (view.tag != null)
                    pushEvent(view.context, view.tag.toString())
                this@SettingActivityNew.onItemClick(position)
            }
        })
        showCacheInfo()
        showRegionInfo()
    }

    /**
     * Each title's index in the list becomes its enum ordinal, which keeps row index and
     * settingItemPosition equal. This needs SettingItemPosition to have at least as many entries
     * as there are titles.
     */
    fun getSettingArrays(): ArrayList<SettingItem> {
        val settingItems = ArrayList<SettingItem>()
        val settingListPosition = SettingItemPosition.values()
        getSettingTitle()?.let {
            for (i in it) {
                settingItems.add(SettingItem(i, settingListPosition[it.indexOf(i)].ordinal))
            }
        }
        return settingItems
    }

    /**
     * Looks up the row by ordinal, which relies on the index-equals-ordinal layout built by
     * getSettingArrays.
     */
    fun showRegionInfo(){
        settingItemAdapter.data.get(SettingItemPosition.SETTING_REGION.ordinal).content = getSelectAreaCodeName(this)
        settingItemAdapter.notifyDataSetChanged()
    }
    fun showLanguageInfo(){
        val languageList = getLanguageList(this)
        val languageCode = MMKV.defaultMMKV().decodeString("KEY_LanguageCode")


        // Stays at the follow-system text unless a listed language's sysAndroidName equals the
        // stored code. A match with a null displayName keeps the previous text.
        var language = getShowText("setting_dark_mode_follow_system")?:"跟随系统"
        languageList?.forEach {
            if (it.sysAndroidName == languageCode)
                language = it.displayName?: language
        }

        settingItemAdapter.data.get(SettingItemPosition.SETTING_LANGUAGE.ordinal).content = language
        settingItemAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // showDarkModeInfo does not notify the adapter itself, so it runs before showLanguageInfo,
        // whose notifyDataSetChanged redraws both rows.
        showDarkModeInfo()
        showLanguageInfo()

    }
    fun showDarkModeInfo(){
        // The -1 default equals MODE_NIGHT_FOLLOW_SYSTEM, so a missing key shows the follow-system
        // text. Any mode other than YES or FOLLOW_SYSTEM shows normal mode.
        val uiMode = MMKV.defaultMMKV().decodeInt("KEY_DARKMODE", -1)
        val content = when(uiMode){
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> getShowText("setting_dark_mode_follow_system")?:"跟随系统"
            AppCompatDelegate.MODE_NIGHT_YES -> getShowText("setting_dark_mode")?:"深色模式"
            else -> getShowText("setting_dark_mode_normal")?:"普通模式"
        }
        settingItemAdapter.data.get(SettingItemPosition.SETTING_DARKMODE.ordinal).content = content
    }


    /**
     * Dispatches on the row's stored ordinal, not on the raw position. Region goes through
     * regionLauncher so the row can refresh on a result, and cache opens a dialog instead of a
     * screen.
     */
    fun onItemClick(position: Int) {
        when (settingItemAdapter.data.get(position).settingItemPosition) {
            SettingItemPosition.SETTING_ACCOUNT.ordinal -> {
                startActivity(AccountSecureActivity::class.java)
            }
            SettingItemPosition.SETTING_REGION.ordinal -> {
                regionLauncher.launch(Intent(this, RegionSelectActivity::class.java))
            }
            SettingItemPosition.SETTING_LANGUAGE.ordinal -> {
                startActivity(LanguageListActivity::class.java)

            }
            SettingItemPosition.SETTING_DARKMODE.ordinal -> {
                startActivity(DarkModeActivity::class.java)
            }
            SettingItemPosition.SETTING_UNIT.ordinal -> {
                startActivity(UnitActivity::class.java)
            }
            SettingItemPosition.SETTING_CACHE.ordinal -> {
                showClearCacheDialog()
            }
            SettingItemPosition.SETTING_MSG.ordinal -> {
                startActivity(PushSettingActivity::class.java)
            }
            SettingItemPosition.SETTING_PERMISSION.ordinal -> {
                startActivity(PermissionActivity::class.java)
            }
            SettingItemPosition.SETTING_ABOUT.ordinal -> {
                startActivity(AboutActivity::class.java)

            }
            SettingItemPosition.SETTING_Ai.ordinal -> {
               startActivity(RecordWebViewActivity::class.java)

            }
        }

    }
    fun showClearCacheDialog(){
        // The page-start event is logged when the dialog opens, but the matching page-end is
        // logged only on the confirm path.
        AppLogAgent.onPageStart(getPersonalSettingPage("ClearCachePage"))
        showMsgDialog(this,getShowText("setting_clear_cache_warning"),getShowText("common_cancel"),getShowText("setting_clear_cache_confirm")){
            AppLogAgent.onPageEnd(getPersonalSettingPage("ClearCachePage"))
            clearCache()
        }
    }

    fun clearCache() {
        // deleteDir removes cacheDir itself as well as its contents. The toast and size refresh
        // happen only when every deletion succeeded.
        if (deleteDir(cacheDir)){
            showTopToast(getShowText("setting_clear_cache_success")?:"缓存清除成功")
            showCacheInfo()
        }
    }

    fun showCacheInfo(){
        // Shows the recursive byte total converted by PhotoMetadataUtils.getSizeInMB with an "M"
        // suffix appended.
        settingItemAdapter.data.get(SettingItemPosition.SETTING_CACHE.ordinal).content = "${PhotoMetadataUtils.getSizeInMB(getFolderSize(cacheDir))}M"
        settingItemAdapter.notifyDataSetChanged()
    }

    /**
     * Adds up file lengths depth-first through subdirectories.
     */
    fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            // listFiles can return null, for example when the path is not a readable directory.
            // The non-null assignment then throws, the catch swallows it, and whatever was summed
            // so far is returned, which is 0 at that level.
            val fileList: Array<File> = file.listFiles()
            for (i in fileList.indices) {
                // 如果是目录则递归计算
                if (fileList[i].isDirectory) {
                    size += getFolderSize(fileList[i])
                } else {
                    size += fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }
    /**
     * Deletes children depth-first and stops at the first failure, returning false and leaving the
     * remaining entries in place. A plain file skips the loop and is deleted directly.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory()) { // 判断是否是目录
            val children: Array<String> = dir.list() // 获取目录中的子文件名
            for (i in children.indices) {
                val result: Boolean = deleteDir(File(dir, children[i])) // 递归删除目录中的子目录下
                if (!result) { // 删除失败则返回false
                    return false
                }
            }
        }
        return dir!!.delete() // 最后删除目录本身
    }

    fun showLogOutDialog() {
        // The popup is kept so the confirm callback can dismiss it.
        popupView = showMsgDialog(this,
            getShowText("setting_logout")?:getString(R.string.logout),
            getCancelText(this),
            getShowText("device_wifi_exit")?:getString(R.string.logout_confirm)
        ) {
            // Logout runs in the dismiss callback, only after the popup has finished closing.
            popupView?.dismissWith {
                startLogOut()
            }
        }
    }

    fun startLogOut() {
        logout()
    }
}
