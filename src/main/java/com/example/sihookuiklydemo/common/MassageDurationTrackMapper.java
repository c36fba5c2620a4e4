/*
 * Converts both ways, linearly over 29 steps, between whole minutes and a 0..1 slider position,
 * clamping input first so out-of-range values land on an end.
 */
package com.example.sihookuiklydemo.common;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

/**
 * 按摩总时长（1～30 分钟）与横向滑动条 progress（0～1）的映射。
 */
public final class MassageDurationTrackMapper {
    public static final MassageDurationTrackMapper INSTANCE = new MassageDurationTrackMapper();

    private MassageDurationTrackMapper() {
    }

    /** 总时长分钟数（1～30）→ 轨道进度 0～1，最左为 1 分钟、最右为 30 分钟 */
    public final float durationToProgress(int totalMinutes) {
        int m = kotlin.ranges.RangesKt.coerceIn(totalMinutes, 1, 30);
        // Example: 15 minutes gives 14 / 29, about 0.483.
        return (float) (m - 1) / 29f;
    }

    /** 轨道进度 0～1 → 总时长分钟数 1～30 */
    public final int progressToDuration(float progress01) {
        float r = kotlin.ranges.RangesKt.coerceIn(progress01, 0f, 1f);
        // Rounds to the nearest whole minute: 0.5 gives 15.5, which becomes 16.
        int m = kotlin.math.MathKt.roundToInt(1 + r * 29);
        return kotlin.ranges.RangesKt.coerceIn(m, 1, 30);
    }
}
