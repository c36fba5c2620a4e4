/*
 * Music playback provider reached through ARouter: implementations take a track config, control
 * play, pause and stop, report state and position, and upload play tracking. The default method
 * opens the player screen.
 */
package com.ralravan.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalralor.JalralorSmart.entity.MusicTrackingUpload;
import com.jalralor.JalralorSmart.entity.JalralorMusic;

import java.util.List;

public interface MusicPlayService extends IProvider {
    /**
     * 音乐初始化
     */
    void initMusic(JalralorMusic config);

    /**
     * Overload that takes a position alongside the config.
     */
    void initMusic(JalralorMusic config,long curPostion);

    /**
     * 音乐暂停
     */
    void pauseMusic();

    /**
     * 播放音乐
     */
    void playMusic();

    /**
     * 播放列表中的音乐
     */
    void playFavMusic(JalralorMusic musicUrl, List<JalralorMusic> play);

    /**
     * 音乐关闭
     */
    void stopMusic();

    /**
     * 返回当前音乐状态
     */
    Boolean isPlaying();

    /**
     * 获取音乐的最大时长
     */
    Long getMusicMax();

    /**
     * 获取当前音乐运行的位置
     */
    Long getCurPosition();

    /**
     *  获取音乐信息
     */
    JalralorMusic getMusicInfo();


    Boolean isHideView();


    /**
     * 上传音乐播放数据
     */
    void uploadMusicTracking(MusicTrackingUpload musicTrackingUpload);

    /**
     * Opens the music player screen for the music now set.
     */
    default void onRouteMusicPlay() {
        // The path must match the route registered on the player activity, or ARouter finds no
        // target to open.
        ARouter.getInstance().build("/module_media_player/MusicPlayActivity").navigation();
    }
}
