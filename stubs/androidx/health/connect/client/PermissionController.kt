// Stands in for Health Connect's client (androidx.health.connect:connect-client), whose AndroidX needs exceed this build's: the permission side of a client.
package androidx.health.connect.client

interface PermissionController {
    suspend fun getGrantedPermissions(): Set<String>
}
