/*
 * Bridges the Kuikly core and the host in both directions. The host calls callKotlinMethod, whose
 * first call on each instance registers every page factory and builds a NativeBridge under the
 * incoming bridge name. Every call, the first included, is then forwarded to BridgeManager. Calls
 * made on that NativeBridge go back through its delegate to this entry's delegate, which the host
 * sets. hadRegisterNativeBridge is the shared state that limits setup to one run, and
 * triggerRegisterPages also invokes three further registrars after its own table.
 */
package com.tencent.kuikly.core.android

import com.example.myapplication.DemoPage
import com.example.myapplication.LampSettingPage
import com.example.myapplication.SettingPage
import com.example.myapplication.TestPage
import com.example.sihookuiklydemo.DeviceInfoPage
import com.example.sihookuiklydemo.DeviceWelcomeGuidePager
import com.example.sihookuiklydemo.H300Lite.H3003DPreviewPage
import com.example.sihookuiklydemo.H300Lite.H300HomeDialogPage
import com.example.sihookuiklydemo.H300Lite.H300HomePage
import com.example.sihookuiklydemo.H300Lite.H300LiteManangerPager
import com.example.sihookuiklydemo.H300Lite.H300LiteOtaPager
import com.example.sihookuiklydemo.H300Lite.H300LiteSettingPager
import com.example.sihookuiklydemo.IssuePage
import com.example.sihookuiklydemo.ModeSettingPage
import com.example.sihookuiklydemo.RouterPage
import com.example.sihookuiklydemo.c300i.pages.C300iDeviceAboutPage
import com.example.sihookuiklydemo.c300i.pages.C300iGyroscopePage
import com.example.sihookuiklydemo.c300i.pages.C300iHealthPlanDetailPage
import com.example.sihookuiklydemo.c300i.pages.C300iHealthPlanPage
import com.example.sihookuiklydemo.c300i.pages.C300iHomeLampColorDialogPage
import com.example.sihookuiklydemo.c300i.pages.C300iHomeMassAdjustDialogPage
import com.example.sihookuiklydemo.c300i.pages.C300iHotSettingsDialogPage
import com.example.sihookuiklydemo.c300i.pages.C300iLongSitRemindDialogPage
import com.example.sihookuiklydemo.c300i.pages.C300iMainControlPage
import com.example.sihookuiklydemo.c300i.pages.C300iMoreSettingsPage
import com.example.sihookuiklydemo.c300i.pages.C300iOtaPage
import com.example.sihookuiklydemo.c300i.pages.C300iSoudSettingsPage
import com.example.sihookuiklydemo.c300i.pages.C300iSupineLumbarSupportDialogPage
import com.example.sihookuiklydemo.c300i.pages.MassageModeSettingPage
import com.example.sihookuiklydemo.c300i.pages.c300iHomeControl
import com.example.sihookuiklydemo.lamp.LampManangerPager
import com.example.sihookuiklydemo.series_B.pages.B300iDeviceAboutPage
import com.example.sihookuiklydemo.series_B.pages.B300iHomeControl
import com.example.sihookuiklydemo.series_B.pages.B300iHomeMassAdjustDialogPage
import com.example.sihookuiklydemo.series_B.pages.B300iHotSettingsDialogPage
import com.example.sihookuiklydemo.series_B.pages.B300iMainControlPage
import com.example.sihookuiklydemo.series_B.pages.B300iModeSettingsDialogPage
import com.example.sihookuiklydemo.series_B.pages.B300iMoreSettingsPage
import com.example.sihookuiklydemo.series_B.pages.B300iNameSettingsDialogPage
import com.example.sihookuiklydemo.series_B.pages.B300iOtaPage
import com.example.sihookuiklydemo.t5.pages.T5DeviceInfoPage
import com.example.sihookuiklydemo.t5.pages.T5MainControlPage
import com.tencent.kuikly.core.IKuiklyCoreEntry
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.nvi.NativeBridge

/**
 * Kuikly core entry.
 */
class KuiklyCoreEntry : IKuiklyCoreEntry {

    /**
     * Read on each call relayed from the NativeBridge; while null, those calls return null without
     * being forwarded anywhere.
     */
    override var delegate: IKuiklyCoreEntry.Delegate? = null

    /**
     * Reads BridgeManager.catchException on every query, so changes to that flag show up here
     * without caching.
     */
    override fun catchException(): Boolean = BridgeManager.catchException

    /**
     * False until the first callKotlinMethod on this instance; because it is per instance, a
     * second KuiklyCoreEntry would repeat page and bridge registration.
     */
    private var hadRegisterNativeBridge = false
    /**
     * Every host-to-Kotlin call passes through here; no argument is inspected except bridgeName,
     * which is cast only on the first call.
     */
    override fun callKotlinMethod(
        type: Int,
        bridgeName: Any?,
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Any?,
        arg5: Any?
    ) {
        // All setup completes before the forward below, so even the first call reaches
        // BridgeManager with pages and the bridge already registered.
        if (!hadRegisterNativeBridge) {
            triggerRegisterPages()
            // Set before the bridge is built, so if building or registering throws, later calls
            // skip setup rather than retrying it.
            hadRegisterNativeBridge = true
            val b = generateNativeBridge()
            // The first call's bridgeName becomes the registered key and must be a non-null
            // String, since the cast throws otherwise; later calls carrying other names register
            // nothing new.
            BridgeManager.registerNativeBridge(bridgeName as String, b)
        }
        // Passes bridgeName uncast, exactly as received.
        BridgeManager.callKotlinMethod(type, bridgeName, arg1, arg2, arg3, arg4, arg5)
    }

    /**
     * Creates the outbound half: whatever calls the returned bridge's delegate ends up in this
     * entry's delegate.
     */
    private fun generateNativeBridge(): NativeBridge {
        // Applied on the NativeBridge class before the instance exists, once per setup run.
        NativeBridge.setContextThread(true)
        return NativeBridge().apply {
            // Forwards native calls to this entry's delegate
            setDelegate(object : NativeBridge.NativeBridgeDelegate {
                override fun callNative(
                    type: Int,
                    bridgeName: Any?,
                    arg1: Any?,
                    arg2: Any?,
                    arg3: Any?,
                    arg4: Any?,
                    arg5: Any?
                ): Any? {
                    // delegate is read when each call arrives, not captured at setup, so a
                    // delegate set or replaced later still receives calls; the host's return value
                    // is handed back unchanged.
                    return this@KuiklyCoreEntry.delegate?.callNative(type, bridgeName, arg1, arg2, arg3, arg4, arg5)
                }

            })
        }
    }

    /**
     * Registers each router key with a lambda that builds a fresh page object when invoked, so
     * registration itself creates no pages. Keys need not equal class names: "Demo" maps to
     * DemoPage and "router" to RouterPage. Runs from the first callKotlinMethod and can also be
     * invoked through IKuiklyCoreEntry.
     */
    override fun triggerRegisterPages(): Unit {
        
        // Key style varies within one device family: this key starts lowercase and drops Page,
        // while the next keeps the full class name.
        BridgeManager.registerPageRouter("c300iDeviceAbout"){
            C300iDeviceAboutPage()
        }
        
        BridgeManager.registerPageRouter("C300iGyroscopePage"){
            C300iGyroscopePage()
        }
        
        BridgeManager.registerPageRouter("C300iHealthPlanDetailPage"){
            C300iHealthPlanDetailPage()
        }
        
        BridgeManager.registerPageRouter("C300iHealthPlanPage"){
            C300iHealthPlanPage()
        }
        
        BridgeManager.registerPageRouter("c300iHomeControl"){
            c300iHomeControl()
        }
        
        BridgeManager.registerPageRouter("C300iHomeLampColorDialogPage"){
            C300iHomeLampColorDialogPage()
        }
        
        BridgeManager.registerPageRouter("C300iHomeMassAdjustDialogPage"){
            C300iHomeMassAdjustDialogPage()
        }
        
        BridgeManager.registerPageRouter("C300iHotSettingsDialogPage"){
            C300iHotSettingsDialogPage()
        }
        
        BridgeManager.registerPageRouter("C300iLongSitRemindDialogPage"){
            C300iLongSitRemindDialogPage()
        }
        
        // "c300iMainControl" builds C300iMainControlPage; the key, not the class name, identifies
        // the page.
        BridgeManager.registerPageRouter("c300iMainControl"){
            C300iMainControlPage()
        }
        
        BridgeManager.registerPageRouter("c300iMoreSettings"){
            C300iMoreSettingsPage()
        }
        
        BridgeManager.registerPageRouter("C300iOtaPage"){
            C300iOtaPage()
        }
        
        BridgeManager.registerPageRouter("c300iSoudSettings"){
            C300iSoudSettingsPage()
        }
        
        BridgeManager.registerPageRouter("C300iSupineLumbarSupportDialogPage"){
            C300iSupineLumbarSupportDialogPage()
        }
        
        BridgeManager.registerPageRouter("MassageModeSettingPage"){
            MassageModeSettingPage()
        }
        
        BridgeManager.registerPageRouter("Demo"){
            DemoPage()
        }
        
        BridgeManager.registerPageRouter("DeviceInfo"){
            DeviceInfoPage()
        }
        
        BridgeManager.registerPageRouter("DeviceWelcomeGuidePager"){
            DeviceWelcomeGuidePager()
        }
        
        BridgeManager.registerPageRouter("H3003DPreviewPage"){
            H3003DPreviewPage()
        }
        
        BridgeManager.registerPageRouter("H300HomeDialog"){
            H300HomeDialogPage()
        }
        
        BridgeManager.registerPageRouter("H300HomePage"){
            H300HomePage()
        }
        
        // Key "H300LiteManangerPage" builds H300LiteManangerPager, so the two names differ in
        // their last letter.
        BridgeManager.registerPageRouter("H300LiteManangerPage"){
            H300LiteManangerPager()
        }
        
        BridgeManager.registerPageRouter("H300LiteOta"){
            H300LiteOtaPager()
        }
        
        BridgeManager.registerPageRouter("H300LiteSettingPage"){
            H300LiteSettingPager()
        }
        
        BridgeManager.registerPageRouter("Issue"){
            IssuePage()
        }
        
        BridgeManager.registerPageRouter("LampMananger"){
            LampManangerPager()
        }
        
        BridgeManager.registerPageRouter("LampSetting"){
            LampSettingPage()
        }
        
        BridgeManager.registerPageRouter("ModeSetting"){
            ModeSettingPage()
        }
        
        BridgeManager.registerPageRouter("router"){
            RouterPage()
        }
        
        // Every B300i key below matches its class name exactly.
        BridgeManager.registerPageRouter("B300iDeviceAboutPage"){
            B300iDeviceAboutPage()
        }
        
        BridgeManager.registerPageRouter("B300iHomeControl"){
            B300iHomeControl()
        }
        
        BridgeManager.registerPageRouter("B300iHomeMassAdjustDialogPage"){
            B300iHomeMassAdjustDialogPage()
        }
        
        BridgeManager.registerPageRouter("B300iHotSettingsDialogPage"){
            B300iHotSettingsDialogPage()
        }
        
        BridgeManager.registerPageRouter("B300iMainControlPage"){
            B300iMainControlPage()
        }
        
        BridgeManager.registerPageRouter("B300iModeSettingsDialogPage"){
            B300iModeSettingsDialogPage()
        }
        
        BridgeManager.registerPageRouter("B300iMoreSettingsPage"){
            B300iMoreSettingsPage()
        }
        
        BridgeManager.registerPageRouter("B300iNameSettingsDialogPage"){
            B300iNameSettingsDialogPage()
        }
        
        BridgeManager.registerPageRouter("B300iOtaPage"){
            B300iOtaPage()
        }
        
        BridgeManager.registerPageRouter("Setting"){
            SettingPage()
        }
        
        // T5 keys begin with lowercase t and drop the Page suffix, unlike the classes they build.
        BridgeManager.registerPageRouter("t5DeviceInfo"){
            T5DeviceInfoPage()
        }
        
        BridgeManager.registerPageRouter("t5MainControl"){
            T5MainControlPage()
        }
        
        BridgeManager.registerPageRouter("test"){
            TestPage()
        }
        
        // The three registrars run after this table, in this order; if any reuses a key registered
        // above, the result depends on how BridgeManager treats a repeated key.
        KuiklyCoreEntry_device.triggerRegisterPages()
        KuiklyCoreEntry_jalralorCommon.triggerRegisterPages()
        KuiklyCoreEntry_T6.triggerRegisterPages()
    }
}
