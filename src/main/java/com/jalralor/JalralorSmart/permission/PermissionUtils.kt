/*
 * Turns a permission string into user-facing text. getPermissionName reads the label the system
 * registers for the permission. getPermissionContentDescription first maps the Bluetooth,
 * location, camera and storage permissions to the app's own strings, and asks the PackageManager
 * for the system description only for other permissions.
 */
package com.jalralor.JalralorSmart.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.jalralor.common.R

/**
 * Names and explains runtime permissions for the permission dialogs and the settings list. The
 * name is the system's label; an unknown permission gives null, and callers skip it.
 */
class PermissionUtils {

    fun getPermissionName(permission: String, context: Context): String? {
        val pm = context.packageManager
        return try {
            // Flags 0 asks the PackageManager for the permission's basic info only.
            pm.getPermissionInfo(permission, 0).loadLabel(pm).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun getPermissionContentDescription(permission: String, context: Context): String? {
        // Each group of related permissions maps to one string, so BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT, for example, get the same explanation.
        val res = when (permission) {
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT -> R.string.permission_nearbydevices_desc
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> R.string.permission_location_desc
            Manifest.permission.CAMERA -> R.string.permission_camera_desc
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO -> R.string.permission_storage_desc
            else -> null
        }
        if (res != null) return context.getString(res)
        val pm = context.packageManager
        return try {
            // A known permission with no description gives null through the safe call, without
            // reaching the catch.
            pm.getPermissionInfo(permission, 0).loadDescription(pm)?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
