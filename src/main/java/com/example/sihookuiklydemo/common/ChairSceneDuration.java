/*
 * Turns the massage and heat on/off states and running minutes into one duration through the
 * shared INSTANCE; minutes() clamps each active part to its range and returns the larger one.
 */
package com.example.sihookuiklydemo.common;

import kotlin.ranges.RangesKt;

/**
 * 「总时长 / 剩余时长」取值：各分量取最大（而非求和）。
 *
 * - 按摩分量：开启时限定在 1～30 分钟，关闭记为 0。
 * - 热疗分量：开启时限定在 1～20 分钟，关闭记为 0。
 * - 两路都关时为 0 分钟。
 */
public final class ChairSceneDuration {
    public static final ChairSceneDuration INSTANCE = new ChairSceneDuration();

    private ChairSceneDuration() {
    }

    public final int minutes(
            boolean massageChairOn,
            int massageRunning,
            boolean heatChairOn,
            int heatRunning) {
        int massageComponent = massageChairOn ? kotlin.ranges.RangesKt.coerceIn(massageRunning, 1, 30) : 0;
        int heatComponent = heatChairOn ? kotlin.ranges.RangesKt.coerceIn(heatRunning, 1, 20) : 0;
        // Example: massage on at 45 clamps to 30, heat on at 0 clamps to 1, so the result is 30.
        return Math.max(massageComponent, heatComponent);
    }
}
