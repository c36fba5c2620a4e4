package com.jalralor.music.relax

import com.jalralor.JalralorSmart.entity.MusicType
import com.jalralor.JalralorSmart.entity.JalralorMusic

/**
 * 音疗页面中的一个分类分组数据类，包含分类信息和该分类下的歌曲列表
 */
data class MusicRelaxSection(
    /** 音乐分类 */
    val type: MusicType,
    /** 该分类下的歌曲列表 */
    val tracks: List<JalralorMusic>
)
