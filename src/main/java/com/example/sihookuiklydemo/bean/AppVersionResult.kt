/*
 * Holds an app update check result decoded from a JSON object. decode fills every field in place
 * from same-named keys and returns the same instance, so it can be chained onto construction. Only
 * four fields have getters; the rest show up only in toString.
 */
package com.example.sihookuiklydemo.bean

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class AppVersionResult{
    /**
     * Every field stays null until decode runs.
     */
    private var isUpdating: Boolean? = null
    private var isForceUpdate: Boolean? = null
    private var isNeedUpdate: Boolean? = null
    private var notificationDeltaTime: Int? = null
    private var notificationTextBody: String? = null
    private var notificationTextTitle: String? = null
    private var notificationVersion: String? = null
    private var taskId: String? = null
    private var forceUpdateText: String? = null
    private var lastStatusJson: String? = null
    private var upgradePackage: UpgradePackage? = null
    fun isForceUpdate(): Boolean? {
        return isForceUpdate
    }

    fun isNeedUpdate(): Boolean? {
        return isNeedUpdate
    }

    fun getNotificationTextBody(): String? {
        return notificationTextBody
    }

    fun getNotificationVersion(): String? {
        return notificationVersion
    }

    /**
     * After decode, only upgradePackage can still be null; missing scalar keys become the JSON
     * library's opt defaults.
     */
    fun decode(itemJSONObject: JSONObject): AppVersionResult{
        this.isUpdating = itemJSONObject.optBoolean("isUpdating")
        this.isForceUpdate = itemJSONObject.optBoolean("isForceUpdate")
        this.isNeedUpdate = itemJSONObject.optBoolean("isNeedUpdate")
        this.notificationDeltaTime = itemJSONObject.optInt("notificationDeltaTime")
        this.notificationTextBody = itemJSONObject.optString("notificationTextBody")
        this.notificationTextTitle = itemJSONObject.optString("notificationTextTitle")
        this.notificationVersion = itemJSONObject.optString("notificationVersion")
        this.taskId = itemJSONObject.optString("taskId")
        this.forceUpdateText = itemJSONObject.optString("forceUpdateText")
        this.lastStatusJson = itemJSONObject.optString("lastStatusJson")
        val upgradePackageJson = itemJSONObject.optJSONObject("upgradePackage")
        // On a reused instance, an absent or non-object "upgradePackage" keeps the previously
        // decoded package.
        if(upgradePackageJson != null){
            this.upgradePackage = UpgradePackage().decode(upgradePackageJson)
        }
        return this
    }

    override fun toString(): String {
        // String fields print in single quotes, and the nested package prints through its own
        // toString.
        return "AppVersionResult(isUpdating=$isUpdating, isForceUpdate=$isForceUpdate, " +
                "isNeedUpdate=$isNeedUpdate, notificationDeltaTime=$notificationDeltaTime, " +
                "notificationTextBody='$notificationTextBody', " +
                "notificationTextTitle='$notificationTextTitle', " +
                "notificationVersion='$notificationVersion', " +
                "taskId='$taskId', forceUpdateText='$forceUpdateText', " +
                "lastStatusJson='$lastStatusJson', " +
                "upgradePackage=$upgradePackage)"
    }


}
