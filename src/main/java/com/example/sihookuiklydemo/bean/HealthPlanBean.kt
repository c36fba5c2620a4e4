/*
 * Health plan item whose isFinish flag can change while its date and name stay fixed.
 */
package com.example.sihookuiklydemo.bean

data class HealthPlanBean(val date: String, val name: String, var isFinish: Boolean)
