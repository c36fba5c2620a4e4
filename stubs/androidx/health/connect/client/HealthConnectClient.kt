// Stands in for Health Connect's client (androidx.health.connect:connect-client), whose AndroidX needs exceed this build's: on this host Health Connect is not installed, so no client is ever created.
package androidx.health.connect.client

import android.content.Context
import androidx.health.connect.client.records.Record

interface HealthConnectClient {
    val permissionController: PermissionController

    suspend fun insertRecords(records: List<Record>)

    companion object {
        const val SDK_UNAVAILABLE = 1
        const val SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED = 2
        const val SDK_AVAILABLE = 3

        /** Health Connect is not installed on this host. */
        @JvmStatic
        fun getSdkStatus(context: Context): Int = SDK_UNAVAILABLE

        /** As the client does when the service is missing: it throws, so no write can be made. */
        @JvmStatic
        fun getOrCreate(context: Context): HealthConnectClient =
            throw IllegalStateException("Service not available")
    }
}
