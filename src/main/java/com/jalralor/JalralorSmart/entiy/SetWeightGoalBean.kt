/*
 * Carries a weight goal; goalWeightKg is set after construction and is left out of equals and
 * copy.
 */
package com.jalralor.JalralorSmart.entiy

data class SetWeightGoalBean(
    val goalWeight: Int?,
    val memberId: Int?,
    val token: String?,
    val userId: Int?
) {
    var goalWeightKg: Float? = null
}
