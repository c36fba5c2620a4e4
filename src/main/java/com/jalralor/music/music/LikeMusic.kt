/*
 * Sends a like or unlike for one track through musicApi, using the stored login's id and token.
 */
package com.jalralor.music.music

import com.jalralor.JalralorSmart.entity.MusicLikeQuery

internal suspend fun MusicPlayActivity.likeMusic(isFavorite: Boolean, musicId: Int) = musicApi.like(
    MusicLikeQuery(
        loginResult?.userId,
        loginResult?.token,
        isFavorite,
        musicId
    )
)
