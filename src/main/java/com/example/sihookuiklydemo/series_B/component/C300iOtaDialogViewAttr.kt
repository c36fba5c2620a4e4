/*
 * Holds Ota dialog inputs: the force-update flag, the version strings, the update text, and a
 * privately set pan-dismiss flag.
 */
package com.example.sihookuiklydemo.series_B.component

import com.tencent.kuikly.core.base.ComposeAttr

class C300iOtaDialogViewAttr : ComposeAttr() {

    var isForceUpdate = false
    var currentVersion: String = ""
    var latestVersion: String = ""
    var updateContent: String = ""


    var isCouldPanDismiss: Boolean = true
        private set

}
