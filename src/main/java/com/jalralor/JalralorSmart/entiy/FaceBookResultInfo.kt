/*
 * Holds a user's email, id, name and nested picture, all nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class FaceBookResultInfo(
    val email: String?,
    val id: String?,
    val name: String?,
    val picture: FaceBookResultPicture?
)
