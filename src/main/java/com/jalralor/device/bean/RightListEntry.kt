package com.jalralor.device.bean

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResStrategy

/**
 * 右侧扁平化列表条目
 * categoryIndex: 设备所属分类索引
 * strategy: 设备条目持有的资源策略
 * deviceItem: 设备条目携带的实际数据
 * headerSourceItem: 分类头部使用的设备数据
 * spacerHeight:
 *   - 对 ITEM / HEADER / FIRST_HEADER：控制底部留白高度（dp）
 *   - 对 INLINE_SPACER：控制分类之间独立空白块高度（dp）
 */
data class RightListEntry(
    val type: RightListEntryType,
    val categoryIndex: Int,
    val strategy: DeviceResStrategy? = null,
    val deviceItem: DeviceListItem? = null,
    val headerSourceItem: DeviceListItem? = null,
    val spacerHeight: Float = 0f,
    val headerTitle: String = "",
    val isFirstVisibleHeader: Boolean = false
)
