/*
 * Describes a firmware file by its link, md5 checksum, module, size and version.
 */
package com.jalralor.JalralorSmart.entiy

data class FirmwareLink(
        val link: String?,
        val md5: String?,
        val module: String?,
        val size: Int?,
        val version: String?
)
