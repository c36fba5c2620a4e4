/*
 * Exposes ActivityMusicPlayBinding.inflate as a function object, for code that expects a
 * LayoutInflater-to-binding function.
 */
package com.jalralor.music.music

import android.view.LayoutInflater
import com.jalralor.music.databinding.ActivityMusicPlayBinding

internal object MusicPlayBindingInflater : (LayoutInflater) -> ActivityMusicPlayBinding {
    override fun invoke(inflater: LayoutInflater) = ActivityMusicPlayBinding.inflate(inflater)
}
