/*
 * Hosts two buttons that switch audio output between speaker and headset through one
 * MediaPlayerUtils. It also binds JalralorMusicService for the activity's lifetime.
 * BIND_AUTO_CREATE starts the service if needed, and once connected, its music player is
 * initialized. onDestroy unbinds with the same connection object.
 */
package com.jalralor.music

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.widget.Button
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.music.databinding.ActivityMainBinding
import com.jalralor.music.service.JalralorMusicService
import com.jalralor.music.utils.MediaPlayerUtils

class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        // Both click listeners capture this one instance, which lives as long as the activity.
        val mediaPlayerUtils = MediaPlayerUtils(this)
        findViewById<Button>(R.id.btSpeaker).setOnClickListener {
            mediaPlayerUtils.changeToSpeaker()
        }
        findViewById<Button>(R.id.btBluetooth).setOnClickListener {
            mediaPlayerUtils.changeToHeadset()
        }
        //初始化Service
        bindService()
    }

    private val musicServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // This cast assumes the service hands back its JalralorMusicBinder; any other binder
            // throws ClassCastException.
            val binder = service as JalralorMusicService.JalralorMusicBinder
            val musicService = binder.service
            // This runs on each connection, including a reconnect after the service restarts, so
            // initMusicPlayer may be called more than once.
            musicService.initMusicPlayer()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    fun bindService() {
        val intent = Intent()
        intent.setClass(this, JalralorMusicService::class.java)
        bindService(intent, musicServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Must receive the same connection object passed to bindService, or unbinding fails.
        unbindService(musicServiceConnection)
    }
}
