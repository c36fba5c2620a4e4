/*
 * Result of a version check: update flags, notification settings, a task id, force-update text, a
 * last status JSON string and an upgrade package, every field nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class AppVersionResult (
    val isUpdating:Boolean?,
    val isForceUpdate:Boolean?,
    val isNeedUpdate:Boolean?,
    val notificationDeltaTime:Int?,
    val notificationTextBody:String?,
    val notificationTextTitle:String?,
    val notificationVersion:String?,
    val taskId:String?,
    val forceUpdateText:String?,
    val lastStatusJson: String?,
    val upgradePackage:UpgradePackage?
)
