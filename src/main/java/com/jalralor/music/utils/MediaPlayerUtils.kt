/*
 * Switches audio output between the loudspeaker and a Bluetooth SCO headset through AudioManager.
 * bluetoothIsConnected is only ever read with its initial true, so changeToSpeaker sets
 * MODE_IN_COMMUNICATION.
 */
package com.jalralor.music.utils

import android.content.Context
import android.media.AudioManager

class MediaPlayerUtils(context: Context) {

    private var bluetoothIsConnected = true // 是否已经与蓝牙耳机连接，这里默认为true

    private var mAudioManager: AudioManager

    init {
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun changeToSpeaker() {
        mAudioManager.apply {
            mode =
                if (bluetoothIsConnected) AudioManager.MODE_IN_COMMUNICATION else AudioManager.MODE_NORMAL
            stopBluetoothSco()
            isBluetoothScoOn = false
            isSpeakerphoneOn = true // 使用扬声器播放

        }
    }

    /**
     * This starts the SCO link, turns SCO routing on and the speakerphone off, in communication
     * mode.
     */
    fun changeToHeadset() {
        mAudioManager.apply {
            mode = AudioManager.MODE_IN_COMMUNICATION
            startBluetoothSco()
            isBluetoothScoOn = true
            isSpeakerphoneOn = false
        }

    }
}
