/*
 * Holds a nullable list of Claim entries, and the list itself may be null.
 */
package com.jalralor.JalralorSmart.entiy

data class ClaimResultBean(val claimHealthList: List<Claim>?)
