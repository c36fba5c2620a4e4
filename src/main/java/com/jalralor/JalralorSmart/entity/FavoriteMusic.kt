/*
 * Wraps a nullable list of MusicLike records that may also be empty.
 */
package com.jalralor.JalralorSmart.entity

data class FavoriteMusic(
    val likeList: List<MusicLike>?
)
