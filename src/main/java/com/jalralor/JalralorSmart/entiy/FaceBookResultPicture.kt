/*
 * Wraps the picture details in one nullable data field.
 */
package com.jalralor.JalralorSmart.entiy

data class FaceBookResultPicture(
    val data: FaceBookResultData?
)
