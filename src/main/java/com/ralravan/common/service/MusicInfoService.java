/*
 * Music catalogue provider reached through ARouter: it downloads music info, reads the locally
 * held list and shows a dialog of all music for one type.
 */
package com.ralravan.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.jalralor.JalralorSmart.entity.MusicListBean;
import com.jalralor.JalralorSmart.entity.MusicType;

public interface MusicInfoService extends IProvider {
    /**
     * 下载音乐信息
     */
    void downloadMusicInfo();


    /**
     * 获取本地音乐信息
     */
    MusicListBean queryLocalMusicInfo();

    /**
     * 显示全部音乐弹窗
     */
    void showAllMusicDialog(MusicType musicType);

}
