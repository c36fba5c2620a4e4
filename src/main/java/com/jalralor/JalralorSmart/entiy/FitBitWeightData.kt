/*
 * Pairs a weight with its date string, and the weight can be reassigned.
 */
package com.jalralor.JalralorSmart.entiy

data class FitBitWeightData(var weight: Float?, val date: String?)
