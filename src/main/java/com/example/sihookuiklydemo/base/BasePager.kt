/*
 * A shared base for Kuikly pages that sets up theme, night mode, language and page-log naming from
 * the route parameters when the page is created, and registers the native bridge and app-log
 * modules. Language text lives in a companion map shared by every pager; initLanguage refills it
 * only when the requested language differs from the last one loaded. Page logging is paired:
 * pageDidAppear starts a log under the resolved name and pageDidDisappear ends that same name, so
 * logPageName must be set before the page appears. It also filters device notifications by MAC
 * address and routes page replacement and closing differently on HarmonyOS, iOS and other
 * platforms.
 */
package com.example.sihookuiklydemo.base

import com.example.sihookuiklydemo.common.LanguageManager
import com.example.sihookuiklydemo.log.AppLogModule
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.theme.Theme
import com.example.sihookuiklydemo.theme.ThemeManager
import com.tencent.kuikly.core.layout.Frame
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.reactive.handler.observable
import java.util.Locale

abstract class BasePager : Pager() {

    companion object {
        // 静态多语言缓存：整个进程生命周期共享
        var curLanguageBean by observable<JSONObject?>(JSONObject())
        /**
         * Process-wide, so a later pager with the same currentLanguage skips reloading; it is set
         * before the asynchronous load finishes.
         */
        private var lastLanguage: String? = null
    }

    var titleName: String? = null
        private set

    /**
     * Null means not yet resolved; isNightMode fills it from the route params on first use, and
     * themeDidChanged overwrites it.
     */
    private var nightModel by observable<Boolean?>(null)

    // 移动端自定义的主题属性，便于改变TextSize,TextColor等
    var theme: Theme by observable(ThemeManager.getTheme())

    @JvmName("themeOf")
    fun getTheme(): Theme = theme

    /**
     * Replaced in created when the LANGUAGE_NAME param is non-empty; replacePage forwards it to
     * the next page.
     */
    var currentLanguage = "zhCn"

    private var languageManager: LanguageManager? = null

    /**
     * Base name for page logging; a null or blank value makes resolveLogPageName return null,
     * which turns off page and parent logging.
     */
    internal var logPageName: String? = null

    fun getLogPageName(): String? = logPageName

    fun setLogPageName(name: String?) {
        logPageName = name
    }

    /**
     * Read from the route params in created; a blank or whitespace-only value is stored as null.
     */
    private var initialParentLogPageName: String? = null
    /**
     * Holds the exact name sent to pageStart, so pageEnd reports the same name even if logPageName
     * changes in between.
     */
    private var activeLogPageName: String? = null
    /**
     * When true, resolveLogPageName uses logPageName alone, without the parent prefix.
     */
    private var isAbsoluteLogPageName: Boolean = false

    fun setAbsoluteLogPageName(absolute: Boolean) {
        isAbsoluteLogPageName = absolute
    }

    /**
     * The keys registered here are the same ones used by later acquireModule calls for the bridge
     * and log modules.
     */
    override fun createExternalModules(): Map<String, Module>? {
        val result = HashMap<String, Module>()
        result["HRBridgeModule"] = BridgeModule()
        // App 日志原生桥（pageStart / pageEnd / event）
        result["KRAppLogModule"] = AppLogModule()
        return result
    }

    fun getAppLogModule(): AppLogModule? = acquireModule<AppLogModule>("KRAppLogModule")

    /**
     * Blank names, including whitespace-only ones, are dropped before reaching the module; if the
     * module is missing, no event is sent.
     */
    fun logGlobalAction(actionName: String) {
        if (actionName.isBlank()) {
            KLog.i("全局埋点", "忽略空行为事件")
            return
        }
        KLog.i("全局埋点", "记录全局行为事件：$actionName")
        getAppLogModule()?.event(actionName)
    }



    override fun created() {
        // Captured before super.created so the parent name is available for every later log call.
        initialParentLogPageName = pageData.params
            .optString("parentLogPageName")
            .trim()
            .takeIf { it.isNotEmpty() }
        super.created()
        UIAdapter.init(this.pagerData)
        // The first isNightMode call resolves and caches nightModel, so the log below prints a
        // non-null value.
        val isDark = isNightMode()
        val colorSchemeName = if (isDark) "dark" else "light"
        // 资源深浅配置
        val assetSchemeName = if (isNightMode()) {
            "dark"
        } else {
            "light"
        }
        KLog.i(pageName.toString(), "深色模式 $nightModel")

        // 获取字体样式配置，如果没有配置，默认为 default，然后设置字体样式配置
        val typoScheme = (pager.acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")).getString("typoTheme").takeIf { it.isNotEmpty() } ?: "default"
        ThemeManager.changeColorScheme(colorSchemeName)
        ThemeManager.changeAssetScheme(assetSchemeName)
        ThemeManager.changeTypoScheme(typoScheme)

        // 重新获取当前配置，更新 theme
        this@BasePager.theme = ThemeManager.getTheme()

        val appLanguage = pageData.params.optString("LANGUAGE_NAME")
        if (appLanguage.isNotEmpty()) {
            currentLanguage = appLanguage
        }
        KLog.i(pageName.toString(), "appLanguage$appLanguage" + " currentLanguage " + currentLanguage)
        titleName = pageData.params.optString("TITLE_NAME")
        // Must run after currentLanguage is set, because initLanguage decides whether to skip the
        // reload based on its value.
        initLanguage()
    }

    override fun layoutFrameDidChanged(frame: Frame) {
        super.layoutFrameDidChanged(frame)
        // The resize is logged only when UIAdapter.update reports true.
        if(UIAdapter.update(frame.width, frame.height))
            KLog.i("layoutFrameDidChanged", "更新宽高：${frame.width}，${frame.height}")
    }

    override fun onReceivePagerEvent(pagerEvent: String, eventData: JSONObject) {
        // 根节点尺寸变化事件
        if (pagerEvent == "rootViewSizeDidChanged") {
            val w = eventData.optDouble("width").toFloat()
            val h = eventData.optDouble("height").toFloat()
            KLog.i("rootViewSizeDidChanged===================", "更新宽高：$w，$h")
            // Width and height arrive as doubles and are narrowed to Float; the event is still
            // passed on to super afterward.
            UIAdapter.update(w,h)
        }
        super.onReceivePagerEvent(pagerEvent, eventData)
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        UIAdapter.reloadCurrentPager()
        startCurrentPageLog()
    }

    /**
     * The log is ended before super so it closes while this page's state is still intact.
     */
    override fun pageDidDisappear() {
        endCurrentPageLog()
        super.pageDidDisappear()
    }

    /**
     * When no name resolves, nothing is started and activeLogPageName keeps its value.
     */
    fun startCurrentPageLog() {
        val appLogPageName = resolveLogPageName()
        if (appLogPageName != null) {
            activeLogPageName = appLogPageName
            getAppLogModule()?.pageStart(appLogPageName)
        }
    }

    /**
     * Clearing the name after use means a repeated call sends no second pageEnd.
     */
    fun endCurrentPageLog() {
        activeLogPageName?.let { getAppLogModule()?.pageEnd(it) }
        activeLogPageName = null
    }

    /**
     * Dialog logs are not tracked in activeLogPageName; the caller must pass the same name to
     * endDialogLog. It returns the trimmed name, or null for a blank input.
     */
    fun startDialogLog(rawPageName: String?): String? {
        val pageName = rawPageName?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        getAppLogModule()?.pageStart(pageName)
        return pageName
    }

    fun endDialogLog(rawPageName: String?): String? {
        val pageName = rawPageName?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        getAppLogModule()?.pageEnd(pageName)
        return pageName
    }

    override fun themeDidChanged(data: JSONObject) {
        super.themeDidChanged(data)
        KLog.i("BasePager", "themeDidChanged: ")
        nightModel = data.optBoolean("isNightMode")
    }

    /**
     * The value is resolved once and then cached; only themeDidChanged changes it afterward.
     */
    override fun isNightMode(): Boolean {
        nightModel?.let {
            return it
        }
        nightModel = if (pageData.params.has("isNightMode")) {
            pageData.params.optBoolean("isNightMode")
        } else {
            pageData.params.optBoolean("isNightMode")
        }
        return nightModel!!
    }


    /**
     * The fallback is used only when the lookup gives an empty string; for example,
     * getLanguage("ok", "OK") with an empty stored value returns "OK".
     */
    fun getLanguage(key: String, defalutValue: String): String =
        curLanguageBean?.optString(key).apply {
            if (this?.isEmpty() == true) {
                return defalutValue
            }
        }!!


    /**
     * Every "{$}" in the text is replaced; for example, "Hi {$}" with "Tom" becomes "Hi Tom". A
     * missing key gives "".
     */
    fun getFormatLanguage(key: String, formatValue: String) =
        getLanguage(key, "").replace("{$}", formatValue)

    /**
     * The address is taken from macAddress, then deviceAddress, then address. Notifications with
     * no address are accepted. Otherwise both sides are normalized, so "aa:bb-cc" matches
     * "AABBCC".
     */
    fun isCurrentDeviceConnectStateNotify(data: JSONObject?): Boolean {
        val fullLogMacAddress = data?.optString("macAddress").orEmpty()
            .ifBlank { data?.optString("deviceAddress").orEmpty() }
            .ifBlank { data?.optString("address").orEmpty() }
        if (fullLogMacAddress.isBlank()) {
            KLog.i(pageName.toString(), "连接状态通知未携带mac地址，按旧协议处理")
            return true
        }

        val currentMacAddress = pagerData.params.optJSONObject("bindDeviceInfo")
            ?.optString("macAddress")
            .orEmpty()

        return if (currentMacAddress.isBlank()) {
            KLog.i(pageName.toString(), "忽略连接状态通知：当前页面设备mac地址为空，通知mac=$fullLogMacAddress")
            false
        } else {
            val normalizedCurrent = normalizeDeviceMacAddress(currentMacAddress)
            val normalizedNotify = normalizeDeviceMacAddress(fullLogMacAddress)
            (normalizedCurrent == normalizedNotify).also {
                if (!it) {
                    KLog.i(pageName.toString(), "忽略其他设备连接状态通知：当前mac=$currentMacAddress，通知mac=$fullLogMacAddress")
                }
            }
        }
    }

    /**
     * Unlike the connect-state check, this compares the raw strings without normalizing them, and
     * a missing address on either side rejects the data; targetPageName is only logged.
     */
    fun isCurrentPageBleDataNotify(data: JSONObject?): Boolean {
        val deviceValue = data?.optJSONObject("deviceValue")
        val fullLogMacAddress = deviceValue?.optString("macAddress")
        val targetPageName = data?.optString("pageName")
        val currentMacAddress = pagerData.params.optJSONObject("bindDeviceInfo")
            ?.optString("macAddress")

        // 简化判断逻辑：
        // 1. 如果两端设备mac地址都存在，进行设备比较
        // 2. 如果设备mac地址缺失或比较失败（不匹配），忽略数据
        if (fullLogMacAddress.isNullOrBlank() || currentMacAddress.isNullOrBlank()) {
            KLog.i(pageName.toString(), "忽略BleData：设备mac地址缺失，当前mac=$currentMacAddress，通知mac=$fullLogMacAddress")
            return false
        }
        val isSameDevice = fullLogMacAddress == currentMacAddress
        if (!isSameDevice) {
            KLog.i(pageName.toString(), "忽略非当前页面或设备的BleData：nativePage=$targetPageName，当前mac=$currentMacAddress，通知mac=$fullLogMacAddress")
        }
        return isSameDevice
    }

    /**
     * Example: " a1:b2-c3 " becomes "A1B2C3". Locale.ROOT keeps upper-casing independent of the
     * device locale.
     */
    private fun normalizeDeviceMacAddress(macAddress: String): String {
        return macAddress.trim()
            .replace(":", "")
            .replace("-", "")
            .uppercase(Locale.ROOT)
    }

    fun initLanguage() {
        // The BaseUrl sync runs on every call, before the same-language check below.
        val publicBaseUrl = pageData.params.optString("BaseUrl")
        if (publicBaseUrl.isNotEmpty()) {
            Api.baseUrl = publicBaseUrl
            KLog.i("BasePager多语言", "已同步公共BaseUrl：${Api.baseUrl}")
        } else {
            KLog.i("BasePager多语言", "未同步公共BaseUrl，使用默认BaseUrl：${Api.baseUrl}")
        }
        // 同语言不重复初始化
        if (lastLanguage == currentLanguage) return
        lastLanguage = currentLanguage

        val languageManager = LanguageManager(this, currentLanguage) { multiLangList ->
            // 初始化之后，回填当前语言列表
            initCurLanguageList(multiLangList)
        }
        // Stored before the load starts, so a callback that fires right away still finds it in
        // initCurLanguageList.
        this.languageManager = languageManager

        // 从缓存或 Asset 初始化多语言
        languageManager.initFromCacheOrAsset({ assetPath, callback ->
            val bridgeModule = acquireModule<BridgeModule>("HRBridgeModule") as BridgeModule?
            bridgeModule?.readAssetFile(assetPath, callback)
        })
    }

    /**
     * 初始化当前语言列表
     * 激活指定语言，并把多语言内容填充进去
     */
    fun initCurLanguageList(multiLangList: JSONObject) {
        val languageBean =
            languageManager?.buildCurrentLanguageMap(multiLangList)
        KLog.i("initCurLanguageList", "start")
        KLog.i("initCurLanguageList", "end")
        // A null map becomes an empty object, so getLanguage falls back to its defaults.
        curLanguageBean = languageBean ?: JSONObject()
    }

    fun openNameWithTitle(pageName: String, title: String) {
        // apply returns the same params object, so this page's own params gain TITLE_NAME and
        // parentLogPageName before being passed to the router.
        val params = pagerData.params.apply {
            put("TITLE_NAME", title)
        }
        prepareLogPageParams(params)
        (acquireModule<RouterModule>("KRRouterModule")).openPage(pageName, params)
    }

    fun replacePage(
        pageName: String,
        params: JSONObject = JSONObject(),
        clearHistory: Boolean = false,
        parentLogPageName: String? = null
    ) {
        // The order is: add the parent log name, fill in the language if missing, then navigate.
        // clearHistory is only used on the HarmonyOS branch.
        prepareLogPageParams(params, parentLogPageName)
        // 调用方未传语言参数时，补充当前语言
        if (params.optString("LANGUAGE_NAME").isEmpty()) {
            params.put("LANGUAGE_NAME", currentLanguage)
            KLog.i("BasePager页面跳转", "replacePage已补充语言参数：pageName=$pageName language=$currentLanguage")
        }
        val routerModule = acquireModule<RouterModule>("KRRouterModule")
        if (pagerData.isOhOs()) {
            val bridgeModule = acquireModule<BridgeModule>("HRBridgeModule")
            KLog.i(pageName, "鸿蒙replacePage参数 pageName=$pageName clearHistory=$clearHistory params=$params")
            bridgeModule.replacePage(pageName , params , clearHistory)
        } else {
            if (pageData.isIOS()) {
                KLog.i(pageName, "ios replacePage参数 pageName=$pageName clearHistory=$clearHistory params=$params")
                routerModule.openPage(pageName, params)
            } else {
                // 其他平台打开新页面后关闭当前页面
                routerModule.openPage(pageName, params)
                routerModule.closePage()
            }
        }
    }

    /**
     * A non-blank explicit parent overrides the resolved name; if neither exists, params is
     * returned unchanged.
     */
    fun prepareLogPageParams(
        params: JSONObject,
        parentLogPageName: String? = null
    ): JSONObject {
        val logParentLogPageName = parentLogPageName
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: resolveLogPageName()
        if (logParentLogPageName != null) {
            params.put("parentLogPageName", logParentLogPageName)
            KLog.i("BasePager页面日志", "传递父页面日志名：$logParentLogPageName")
        }
        return params
    }

    /**
     * Example: parent "app", logPageName "home", not absolute, child "list" gives "app_home_list".
     * With no page name, it gives just "list".
     */
    fun buildChildLogPageName(childLogPageName: String): String? {
        val child = childLogPageName.trim().takeIf { it.isNotEmpty() } ?: return null
        return listOfNotNull(resolveLogPageName(), child).joinToString("_")
    }

    /**
     * Example: resolved "app_home", logPageName "home", sibling "settings" gives "app" after
     * stripping "_home", so the result is "app_settings". If the resolved name equals logPageName
     * (absolute or no parent), the sibling is returned alone.
     */
    fun buildSiblingLogPageName(siblingLogPageName: String): String? {
        val sibling = siblingLogPageName.trim().takeIf { it.isNotEmpty() } ?: return null
        val current = resolveLogPageName() ?: return sibling
        val currentName = logPageName?.trim().orEmpty()
        if (currentName.isEmpty()) return sibling
        if (current == currentName) return sibling

        val parent = current
            .removeSuffix("_$currentName")
            .trimEnd('_')
            .takeIf { it.isNotEmpty() }
        return listOfNotNull(parent, sibling).joinToString("_")
    }

    /**
     * deviceId comes from the params, or from deviceListItem.id; for example, "device" with id
     * "123" becomes "device_123". It must run before the page appears to affect the start log.
     */
    fun configureDeviceLogPageName() {
        val deviceId = pageData.params.optString("deviceId").ifBlank {
            pageData.params.optJSONObject("deviceListItem")?.optString("id").orEmpty()
        }
        logPageName = if (deviceId.isBlank()) {
            // 设备信息缺失时保留原日志名
            KLog.i("BasePager页面日志", "设备型号为空，页面日志回退：pageName=$pageName")
            logPageName
        } else {
            "${logPageName}_${deviceId}"
        }
        KLog.i("BasePager页面日志", "设备流程页面日志名：$logPageName")
    }

    /**
     * Example: parent "app" with name "home" gives "app_home"; with no parent, it gives "home".
     */
    private fun resolveLogPageName(): String? {
        val currentName = logPageName?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return if (isAbsoluteLogPageName) {
            currentName
        } else {
            listOfNotNull(initialParentLogPageName, currentName).joinToString("_")
        }
    }
    /**
     * On iOS, the bridge pops back to the named page with params; on other platforms, the current
     * page is closed and both arguments are ignored.
     */
    fun finishPage(pageName: String , params: JSONObject){
        if (pageData.isIOS()){ //ios平台层面处理的页面,需要调用原生pop方法
            val bridgeModule = acquireModule<BridgeModule>("HRBridgeModule")
            bridgeModule.popToKuiklyPage(pageName, params)
        } else { //其他层面处理的页面,只需调用Kuikly的closePage方法
            val routerModule = acquireModule<RouterModule>("KRRouterModule")
            routerModule.closePage()
        }


    }

    override fun debugUIInspector(): Boolean {
        return false
    }


}
