/*
 * Pairs a medal type code with its name key.
 */
package com.jalralor.JalralorSmart.entiy

data class MedalType(
        val typeCode: String?,
        val typeNameKey: String?
)
