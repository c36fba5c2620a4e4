/*
 * Records a device lifecycle step as an ordered string map: module, event, the MAC if it is not
 * blank, then each non-null detail as a string. The map is optionally uploaded as a
 * "DeviceLifecycle" event.
 */
package com.jalralor.JalralorSmart.utils

object DeviceLifecycleLogger {

    fun record(
        module: String,
        event: String,
        macAddress: String? = null,
        details: Map<String, Any?> = emptyMap(),
        uploadToServer: Boolean = true
    ) {
        val data = linkedMapOf<String, String>("module" to module, "event" to event)
        if (!macAddress.isNullOrBlank()) data["macAddress"] = macAddress
        // Details are inserted last, so a detail key named module, event or macAddress overwrites
        // the earlier entry.
        details.forEach { (key, value) ->
            if (value != null) data[key] = value.toString()
        }
        if (uploadToServer) {
            AppLogUploader.recordEvent("DeviceLifecycle", data)
        }
        // Runs whether or not uploadToServer is set; the map is flattened to "key=value" pairs.
        AppLogUploader.recordBluetooth(
            className = "DeviceLifecycleLogger",
            methodName = module,
            deviceName = details["deviceName"]?.toString(),
            mac = macAddress,
            content = data.entries.joinToString(", ") { "${it.key}=${it.value}" }
        )
    }
}
