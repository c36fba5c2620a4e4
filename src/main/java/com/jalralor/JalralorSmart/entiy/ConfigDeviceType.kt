/*
 * Bundles a nullable list of EquipmentType entries with a nullable version string.
 */
package com.jalralor.JalralorSmart.entiy

data class ConfigDeviceType(val equipmentType: List<EquipmentType>?, val version: String?)
