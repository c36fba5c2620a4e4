// Stand-in for Kuikly's Pager (com.tencent.kuikly.core.pager): the root view of a page, its lifecycle, modules and back-press handling.
package com.tencent.kuikly.core.pager

import com.tencent.kuikly.core.base.BackPressHandler
import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.layoutPass
import com.tencent.kuikly.core.coroutines.CoroutineScope
import com.tencent.kuikly.core.layout.Frame
import com.tencent.kuikly.core.module.CalendarModule
import com.tencent.kuikly.core.module.MemoryCacheModule
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

abstract class Pager : ComposeView<ComposeAttr, ComposeEvent>(), IPager {
    private var name = ""
    private var data = PageData(JSONObject(), 0f, 0f, 0f, 0f, 0f, 0f, "android")
    private val modules = HashMap<String, Module>()
    private val backHandler = BackPressHandler()
    private val scope = CoroutineScope()

    override fun createAttr() = ComposeAttr()
    override fun createEvent() = ComposeEvent()

    override fun getPager(): Pager = this
    override fun getPageName(): String = name
    override fun getPageData(): PageData = data
    override fun getPagerData(): PageData = data
    override fun getBackPressHandler(): BackPressHandler = backHandler
    override fun getLifecycleScope(): CoroutineScope = scope

    @Suppress("UNCHECKED_CAST")
    override fun <T : Module> getModule(name: String): T? = modules[name] as T?

    override fun <T : Module> acquireModule(name: String): T =
        getModule(name) ?: throw IllegalStateException("no module $name in page ${this.name}")

    open fun createExternalModules(): Map<String, Module>? = null

    open fun pageDidAppear() {}
    open fun pageDidDisappear() {}
    open fun pageWillDestroy() {}
    open fun layoutFrameDidChanged(frame: Frame) {}
    open fun onReceivePagerEvent(pagerEvent: String, eventData: JSONObject) {}
    open fun themeDidChanged(data: JSONObject) {}
    override fun isNightMode(): Boolean = data.params.optBoolean("isNightMode")
    open fun debugUIInspector(): Boolean = false

    /** Called by PagerManager: binds the page to its id and data, registers its modules, then runs created() and body(). */
    internal fun create(pagerId: String, pageName: String, pageData: PageData) {
        bindPager(pagerId)
        name = pageName
        data = pageData
        // This stub registers only these six built-in modules, while Kuikly's Pager registers more
        // of its own, so acquireModule for any other built-in module name throws here unless
        // createExternalModules supplies that module.
        listOf(NotifyModule(), RouterModule(), SharedPreferencesModule(), NetworkModule(), CalendarModule(), MemoryCacheModule())
            .forEach { modules[it.moduleName()] = it }
        createExternalModules()?.let { modules.putAll(it) }
        modules.values.forEach { it.bindPager(pagerId) }
        attr.size(pageData.pageViewWidth, pageData.pageViewHeight)
        didInit()
        layoutFrameDidChanged(Frame(0f, 0f, pageData.pageViewWidth, pageData.pageViewHeight))
    }

    internal fun layout() = layoutPass(this, Frame(0f, 0f, data.pageViewWidth, data.pageViewHeight))

    internal fun onPagerEvent(event: String, eventData: JSONObject) {
        when (event) {
            "pageDidAppear" -> pageDidAppear()
            "pageDidDisappear" -> pageDidDisappear()
            "themeDidChanged" -> themeDidChanged(eventData)
        }
        onReceivePagerEvent(event, eventData)
    }

    internal fun destroy() {
        pageWillDestroy()
        scope.cancel()
        removed()
    }
}
