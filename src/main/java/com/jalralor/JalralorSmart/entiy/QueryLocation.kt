/*
 * Wraps a nonce; enc is publicly readable but has a private setter and is excluded from equals.
 */
package com.jalralor.JalralorSmart.entiy

data class QueryLocation( val nonce: String? ) {
    var enc: String? = null
        private set
}
