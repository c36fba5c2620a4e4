/*
 * Medal type entry with its category code, a display name and a name key.
 */
package com.jalralor.JalralorSmart.entiy

data class MedalTypeItem(
        val typeCode: String?,
        val categoryCode: String?,
        val typeName: String?,
        val typeNameKey: String?
)
