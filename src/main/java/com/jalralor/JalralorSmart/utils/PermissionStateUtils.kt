/*
 * Helpers that check runtime permission state, and whether an Activity should continue after
 * asking for permissions.
 */
package com.jalralor.JalralorSmart.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

fun Context.hasAllPermissions(permissions: Iterable<String>): Boolean {
    // With an empty iterable, all returns true.
    return permissions.all { permission ->
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }
}

fun Activity.canProceedWithPermissions(
    hasRequestedPermissions: Boolean,
    permissions: Iterable<String>
): Boolean {
    // Checks stop at the first false, so permissions are looked up only for a request that was
    // made on a live Activity.
    return hasRequestedPermissions &&
        !isFinishing &&
        !isDestroyed &&
        hasAllPermissions(permissions)
}
