package com.jalralor.JalralorSmart.mainPage.settingPage

import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.text.buildSpannedString
import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.dialog.WechatSubDialog
import com.jalralor.JalralorSmart.entiy.AboutThirdBean
import com.jalralor.JalralorSmart.entiy.Agreement
import com.jalralor.JalralorSmart.entiy.AppVersionQuery
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.LinkConfigBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.PrivacyItem
import com.jalralor.JalralorSmart.entiy.PrivacyList
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.settingPage.PrivacyShowActivity
import com.jalralor.JalralorSmart.settingPage.PrivacyViewModel
import com.jalralor.JalralorSmart.utils.AppLogUploader
import com.jalralor.JalralorSmart.utils.appendClickable
import com.jalralor.JalralorSmart.utils.getFormatTimeString
import com.jalralor.JalralorSmart.utils.getPersonalSettingPage
import com.jalralor.JalralorSmart.utils.getPhoneInfo
import com.jalralor.JalralorSmart.utils.getSelectRegion
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.parseDateStrictOrNull
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showAppUpdateDialog
import com.jalralor.JalralorSmart.utils.showEnableDragDialog
import com.jalralor.common.R
import com.jalralor.setting.databinding.ActivityAboutBinding
import com.jalralor.setting.databinding.LayoutTitleNorightBinding
import com.tencent.mmkv.MMKV
import com.umeng.message.PushAgent

import java.io.File
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.launch

class AboutActivity : BaseActivity<ActivityAboutBinding>(ActivityAboutBinding::inflate) {

    val aboutViewModel by viewModels<AboutViewModel>()
    val privacyViewModel by viewModels<PrivacyViewModel>()

    //微信公众号
    var wechatLink: String? = null
        private set

    //抖音连接
    var douyinLink = "https://douyin.example/brand/"
        private set
    var redinLink =
        "https://xiaohongshu.example/user/profile/brand"
        private set
    private var bilibiliLink = "https://bilibili.example/brand"
    private var userAgreement: String? = null
    private var privacyLink: String? = null
    lateinit var titleBind: LayoutTitleNorightBinding
    /**
     * Parsed from the selected region in `init`; the overseas link helpers fall back to fixed URLs
     * when it or a field is null.
     */
    private var aboutThirdBean: AboutThirdBean? = null

    /**
     * Replaced on each `updatePrivacyData` call and passed whole to the privacy viewer by
     * `toWebView`.
     */
    private var privacyList = arrayListOf<Agreement>()

    val TAG = "AboutActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPersonalSettingPage("AboutApplicationPage"))
        setStatusBarDarkMode(!isDarkMode())
        // Binds the title layout that sits inside this screen's root view, so `init` can reach the
        // title and cancel views.
        titleBind = LayoutTitleNorightBinding.bind(binding.root)
        init()
    }

    override fun initLanguage() {
        super.initLanguage()
        val btArgrementName = binding.btArgrementName
        getShowText("common_service_agreement", btArgrementName.context)?.let { btArgrementName.text = it }
        val btPrivacyName = binding.btPrivacyName
        getShowText("common_privacy_policy", btPrivacyName.context)?.let { btPrivacyName.text = it }
        val btAboutUpdate = binding.btAboutUpdate
        getShowText("me_about_app_update", btAboutUpdate.context)?.let { btAboutUpdate.text = it }
        val tvAboutCopyright = binding.tvAboutCopyright
        getShowText("me_about_copyright", tvAboutCopyright.context)?.let { tvAboutCopyright.text = it }
    }

    /**
     * Runs once from `onCreate`. The observers are attached before the version and agreement
     * requests are fired, and cached data fills the screen before any response arrives.
     */
    fun init() {
        getSelectRegion(this)?.let { region ->
            // Remove escape backslashes and the surrounding quotes before parsing
            val dataString = region.thirdPartyOperate.toString().replace("\\", "")
            val json = dataString.substring(1, dataString.length - 1)
            aboutThirdBean = gson(true).fromJson(
                json,
                object : TypeToken<AboutThirdBean>() {}.type
            )
            info(TAG, "init: $aboutThirdBean")
        }
        val btTitle = titleBind.btTitle
        getShowText("me_about", btTitle.context)?.let { btTitle.text = it }
        listenerData()
        MMKV.defaultMMKV().decodeString("KEY_Link")?.let {
            val linkConfigBean = Gson().fromJson(it, LinkConfigBean::class.java)
            val privacyLinkKey = linkConfigBean.privacyLinkKey
            val userAgreementLinkKey = linkConfigBean.userAgreementLinkKey
            // A localized text key, when present and resolvable, wins over the raw link in the
            // config.
            val privacyLinkValue = privacyLinkKey?.let { getShowText(it) }
            val userAgreementLinkValue = userAgreementLinkKey?.let { getShowText(it) }
            privacyLink = privacyLinkValue ?: linkConfigBean.privacyLink
            userAgreement = userAgreementLinkValue ?: linkConfigBean.userAgreementLink
            linkConfigBean.publicAccounts?.apply {
                // A missing field keeps the built-in default.
                douyinLink = douyin ?: douyinLink
                redinLink = red ?: redinLink
                wechatLink = wechat ?: wechatLink
                bilibiliLink = bilibili ?: bilibiliLink
            }
        }
        titleBind.ivCancel.setOnClickListener {
            finish()
        }

        binding.ivLogo.setOnLongClickListener {
            showLogExportPasswordDialog()
            true
        }

        // The row's tag is set by `updatePrivacyData` to the first agreement item, so a tap does
        // nothing until agreement data has loaded.
        binding.rlArgrement.setSafeListener {
            info(TAG, "init: ${binding.btArgrementName.tag}")
            binding.rlArgrement.tag?.let { it1 -> toWebView(it1 as PrivacyItem) }
        }

        binding.rlPrivacy.setSafeListener {
            binding.rlPrivacy.tag?.let { it1 -> toWebView(it1 as PrivacyItem) }
        }

        binding.rlDeviceManMassage.setSafeListener {
            queryAppVersion()
        }
        binding.tvAppVersion.text = "V${getAppVersion()}"
        // Queried once on open, and again on each tap of the version row.
        queryAppVersion()
        getPrivacyList()
        // Each social icon leads to an overseas page for email accounts and to a domestic page
        // otherwise; `setOverSeaIcon` swaps the images to match.
        binding.ivAboutBilibili.setSafeListener {
            if (isEmailAccount()) {
                toYoutubeSub()
            } else {
                toSub("bilibili://space/000000000", "https://bilibili.example/space/brand")
            }
        }
        binding.ivAboutDouyin.setSafeListener {
            if (isEmailAccount()) {
                toTikTokSub()
            } else {
                toSub(douyinLink, douyinLink)
            }
        }
        binding.ivAboutWeChat.setSafeListener {
            if (isEmailAccount()) {
                toFacebookSub()
            } else {
                showWechatDialog(this@AboutActivity, wechatLink)
            }
        }
        binding.ivAboutXiaoHongshu.setSafeListener {
            if (isEmailAccount()) {
                toXSub()
            } else {
                toSub("xhsdiscover://user/brand", redinLink)
            }
        }
        // The filing line and its arrow are hidden for email accounts.
        binding.tvAppNo.visibility = if (isEmailAccount()) View.GONE else View.VISIBLE
        binding.tvAppNoArrow.visibility = if (isEmailAccount()) View.GONE else View.VISIBLE
        setOverSeaIcon()
        // Needed so the clickable span appended below reacts to taps.
        binding.tvAppNo.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAppNo.text = buildSpannedString {
            append("备案号: ")
            appendClickable(
                "粤ICP备2022048079号-2A",
                Color.parseColor("#98A2AC"),
                false
            ) {
                info(TAG, "init: ")
                toSub("http://beian.miit.gov.cn", "http://beian.miit.gov.cn")
            }
        }
        // Shows the last cached agreement list right away; a later network result from
        // `listenerData` overwrites the rows.
        MMKV.defaultMMKV().decodeString("KEY_Privacy_List")?.let {
            val fromJson: PrivacyList? = gson(true).fromJson(
                it,
                object : TypeToken<PrivacyList>() {}.type
            )
            fromJson?.let { data ->
                updatePrivacyData(data)
            }
        }

        PushAgent.getInstance(this).registrationId

        val year = Calendar.getInstance().get(Calendar.YEAR)
        binding.tvAboutCopyrightSub.text = "Copyright © $year ACME. All Rights Reserved"
    }

    /**
     * Both observers are bound to this activity's lifecycle. A version result counts as success
     * only when `code` is 0 and `content` is present. Any other response, including a null one,
     * shows the already-latest text.
     */
    fun listenerData() {
        aboutViewModel.appResultData.observe(this) { data: NetResultData<AppVersionResult>? ->
            if (data?.code != null && data.code == 0) {
                data.content?.apply {
                    val isNeedUpdate = isNeedUpdate ?: false
                    val isForceUpdate = isForceUpdate ?: false
                    displayAppUpdateInfo(isNeedUpdate == true)
                    // The update dialog helper receives every successful result; whether a dialog
                    // appears is decided inside that helper.
                    showAppUpdateDialog(this, this@AboutActivity)
                }

            } else {
                displayAppUpdateInfo(false)
            }
        }
        privacyViewModel.agreementList.observe(this) { data: NetResultData<PrivacyList?> ->
            if (data.code != null && data.code == 0) {
                data.content?.apply {
                    updatePrivacyData(this)
                }
            }

        }
    }

    /**
     * The false branch also shows a toast. Every version query that finds no update or fails,
     * including the automatic one on open, therefore toasts the already-latest text.
     */
    fun displayAppUpdateInfo(needUpdate: Boolean) {
        if (needUpdate) {
            val btNeedUpdate = binding.btNeedUpdate
            getShowText("me_about_found_new_version", btNeedUpdate.context)?.let { btNeedUpdate.text = it }

            binding.btNeedUpdate.setTextColor(resources.getColor(R.color.mainRedTextColor))
        } else {
            val show = getShowText("me_about_last_version_already")
            binding.btNeedUpdate.text = show
            binding.btNeedUpdate.setTextColor(resources.getColor(R.color.fg_3))
            show?.let { showCenterToast(it) }
        }
    }

    /**
     * Only swaps images for email accounts; other accounts keep the layout's default icons.
     */
    fun setOverSeaIcon() {
        if (isEmailAccount()) {
            binding.ivAboutDouyin.setImageResource(com.jalralor.setting.R.drawable.my_over_tiktok_icon)
            binding.ivAboutXiaoHongshu.setImageResource(com.jalralor.setting.R.drawable.my_over_x_icon)
            binding.ivAboutWeChat.setImageResource(com.jalralor.setting.R.drawable.my_over_facebook_icon)
            binding.ivAboutBilibili.setImageResource(com.jalralor.setting.R.drawable.my_over_youtube_icon)
        }
    }

    /**
     * Any entry whose type is not `PRIVACY_POLICY` is treated as the service agreement. With
     * several such entries, the last one wins. A null `agreementList` clears the list without
     * touching the rows.
     */
    fun updatePrivacyData(privacyData: PrivacyList) {
        privacyList = ArrayList(privacyData.agreementList ?: emptyList<Agreement>())
        privacyList.forEach {
            val userAgreedTime = it.userAgreedTime
            val items = it.items
            val agreedText = getShowText("setting_privacy_agreed")
            val format = getShowText("report_measure_format") ?: "yyyy-MM-dd"
            info(TAG, "updatePrivacyData: $format $userAgreedTime")
            // Tries the full timestamp format first, then a date-only format; if neither parses,
            // the time stays empty.
            val date: Date? = userAgreedTime.parseDateStrictOrNull("yyyy-MM-dd HH:mm:ss")
                ?: userAgreedTime.parseDateStrictOrNull("yyyy-MM-dd")
            val time = date?.let { d -> getFormatTimeString(d, format) } ?: ""
            // With no parsable date the label is blank, rather than showing the agreed text alone.
            val showTime = if (time.isEmpty())
                ""
            else
                "$time ${agreedText ?: ""}"
            if (it.type == "PRIVACY_POLICY") {
                binding.btPrivacyTime.text = showTime
                // A row's tag is set only when the entry has items. An entry without items leaves
                // the earlier tag in place, so taps still open the previous item.
                if (!items.isNullOrEmpty()) {
                    binding.rlPrivacy.tag = items[0]
                }
            } else {
                binding.btArgrementTime.text = showTime
                if (!items.isNullOrEmpty()) {
                    binding.rlArgrement.tag = items[0]
                }
            }
        }
    }

    /**
     * Builds the dialog by hand so a wrong password keeps it open.
     */
    private fun showLogExportPasswordDialog() {
        // Converts 24dp to pixels; at density 2.0 this gives 48px of side padding.
        val padding = (24 * resources.displayMetrics.density).toInt()
        val editText = EditText(this).apply {
            hint = "请输入密码"
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            // Caps input at six digits.
            filters = arrayOf(InputFilter.LengthFilter(6))
            setSingleLine(true)
        }
        val dialogView = FrameLayout(this).apply {
            setPadding(padding, 0, padding, 0)
            // `-1` and `-2` are MATCH_PARENT and WRAP_CONTENT, so the field spans the padded
            // width.
            addView(editText, FrameLayout.LayoutParams(-1, -2))
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle("导出日志")
            .setMessage("请输入日志导出密码")
            .setView(dialogView)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定", null)
            .create()

        // The positive button exists only after the dialog is shown. Replacing its listener here
        // stops the default auto-dismiss, so the dialog closes only on a matching password.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                val password = editText.text.toString()
                if (password != "000000") {
                    editText.error = "密码错误"
                    editText.requestFocus()
                    return@setOnClickListener
                }
                dialog.dismiss()
                exportAndShareLogs()
            }
            editText.requestFocus()
            // Forces the keyboard open so the user can type straight into the field.
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        dialog.show()
    }

    /**
     * Archiving runs in a lifecycle-bound coroutine, so the work is cancelled if the activity is
     * destroyed.
     */
    private fun exportAndShareLogs() {
        showCenterToast("正在打包日志")
        lifecycleScope.launch {
            val logArchive = AppLogUploader.exportStoredLogs()
            // A null result or a path that is not a regular file both count as nothing to export.
            if (logArchive == null || !logArchive.isFile) {
                showCenterToast("日志打包失败，暂无可导出的日志")
                return@launch
            }
            shareLogArchive(logArchive)
        }
    }

    /**
     * The authority must match a FileProvider declared as `<package>.fileprovider`, and the file
     * must lie under its configured paths. Otherwise `getUriForFile` throws, which the catch below
     * turns into a failure toast.
     */
    private fun shareLogArchive(logArchive: File) {
        try {
            val uri = FileProvider.getUriForFile(
                this,
                "$packageName.fileprovider",
                logArchive
            )
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "application/zip"
                putExtra(Intent.EXTRA_STREAM, uri)
                // Setting ClipData along with the read-grant flag lets the chosen receiving app
                // read the content URI.
                clipData = ClipData.newRawUri("AppLogs", uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(intent, "分享日志文件"))
        } catch (e: Throwable) {
            info(TAG, "分享日志失败: ${e.message}")
            showCenterToast("日志分享失败")
        }
    }

    fun getPrivacyList() {
        privacyViewModel.queryAgreementDetailList()
    }

    fun showWechatDialog(context: Context, wechatNo: String?) {
        val wechatSubDialog = WechatSubDialog(context)
        wechatSubDialog.wechatLink = wechatNo
        showEnableDragDialog(context, wechatSubDialog, true)
    }

    /**
     * Tries the app deep link first. If no activity can handle it, the start throws and the web
     * URL is opened instead. The fallback start is not guarded, so it can still throw when no
     * browser can handle it.
     */
    fun toSub(localUrl: String, webUrl: String) {
        val uri = Uri.parse(localUrl)

        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            val webuUri = Uri.parse(webUrl)
            startActivity(Intent(Intent.ACTION_VIEW, webuUri))
        }
    }

    /**
     * Sends the installed version name with device release, model and phone info. User id and
     * token are attached only when a login result is stored in MMKV.
     */
    fun queryAppVersion() {
        val appVersionQuery = AppVersionQuery(
            getAppVersion()!!, 2,
            Build.VERSION.RELEASE, Build.MODEL, getPhoneInfo(this)
        )
        MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
            ?.let {
                appVersionQuery.userId = it.userId
                appVersionQuery.token = it.token
            }
        aboutViewModel.queryAppVersion(appVersionQuery)
    }

    /**
     * Passes two JSON strings under the `PrivacyItem` key: the whole agreement list first, then
     * the selected item, which is null when `item` is null.
     */
    fun toWebView(item: PrivacyItem?) {
        val json = item?.toJson()
        startActivity(
            PrivacyShowActivity::class.java, "PrivacyItem", arrayOf(privacyList.toJson(), json)
        )
    }

    /**
     * Returns an empty string if this package cannot be found. `versionName` itself may still be
     * null.
     */
    fun getAppVersion(): String? {
        return try {
            val pi = packageManager.getPackageInfo(packageName, 0)
            pi.versionName
        } catch (ex: PackageManager.NameNotFoundException) {
            ex.printStackTrace()
            ""
        }
    }

    /**
     * These four helpers are used only for email accounts. Each prefers the region's configured
     * link and opens the same URL for both the app and the web attempt in `toSub`.
     */
    fun toFacebookSub() {
        val link = aboutThirdBean?.facebook ?: "https://facebook.example/brandofficial"
        toSub(link, link)
    }

    fun toXSub() {
        val link = aboutThirdBean?.x ?: "https://x.example/brandofficial"
        toSub(link, link)
    }

    fun toYoutubeSub() {
        val link = aboutThirdBean?.youTube ?: "https://youtube.example/channel/brand"
        toSub(link, link)
    }

    fun toTikTokSub() {
        val link = aboutThirdBean?.tikTok ?: "https://tiktok.example/@brand_usa"
        toSub(link, link)
    }

    companion object
}
