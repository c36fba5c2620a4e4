/*
 * Holds a Fitbit access token, its expiration value and its scopes.
 */
package com.jalralor.JalralorSmart.utils

data class FitBitAccessToken (
    val accessToken: String,
    val expirationDate: Long,
    private val scopes: List<String>
)
