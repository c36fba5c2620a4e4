package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity
import androidx.room.Ignore

/**
 * Rows are keyed by generateTime plus memberId, so two measurements with the same time string for
 * one member map to one row.
 */
@Entity(primaryKeys = ["generateTime", "memberId"])
data class HealthMeasureBean(
    val generateTime: String, // 【本地、主健】测量时间
) {
    var healthId: Int? = null // 记录id

    /**
     * Room does not store this field, so records loaded from the database always read false here.
     */
    @Ignore
    var isLocal = false      // 是否是本地添加的记录

    var isUploadSuccess = false    // 该记录是否为新增，true-不新增，false-新增

    var userId: Int? = null      // 用户id
    /**
     * memberId is part of the primary key, so if it is never set, every record is keyed under
     * member 0.
     */
    var memberId = 0   // 成员id
    var isDeleted: Boolean? = null     // 是否已删除

    var equipmentId: Int? = null   // 设备id

    /**
     * Room does not store the token, so it is null on records read back from the database.
     */
    @Ignore
    var token: String? = null    // 【本地】认领数据需要
    var isClaimed: Boolean? = null     // 是否是离线测量数据，true-是，false-不是，null表示不确定

    var equipmentType: Int? = null    // 设备类型
    var hardwareVersion: String? = null   // 硬件版本
    var generateTimeUtc: Long? = null   // 【主健】测量时间

    var createTime: String? = null  // 【本地、主健】创建时间
    var updateTime: String? = null  // 【本地、主健】修改时间

    // =======================================离线需要的属性
    var weight: Int = 0         // 离线记录需要
    var bmi: Int = 0            // 离线记录需要
    var bfr: Int = 0            // 离线记录需要
    var heartRate: Int = 0      // 离线记录需要
    // =======================================================

    var isFromEquipment: Boolean = false    // 是否为设备记录，true-是，false-不是
    var isNeedReassign: Boolean = false    // 是否需要二次认领，true-是，false-不是
    /**
     * Level fields start at 1 and measured values at 0 until they are assigned.
     */
    var weightLv = 1        // 体重等级

    var bmiLv = 1            // bmi 等级

    var bfrLv = 1         // 体脂等级
    var rom = 0                // 肌肉含量
    var romLv = 1         // 肌肉等级
    var pbw = 0              // 骨量
    var pbwLv = 1         // 骨等级
    var pr = 0              // 蛋白质
    var prLv = 1          // 蛋白质等级
    var sfm = 0             // 皮下脂肪
    var sfmLv = 1         // 皮下脂肪等级
    var vat = 0              // 内脏脂肪
    var vatLv = 1         // 内脏脂肪等级
    var boneMass = 0           // 骨量含量


    var bmr = 0              // 基础代谢
    var bmrLv = 1         // 基础代谢等级
    var heartRateLv = 1   // 心率等级
    var ageLv = 1         // 转换后的年龄等级，此处根据身体年龄转化，对应app显示的年龄

    var boneMassLv = 1         // 骨量等级
    var bodyAge = 0            // 实际身体年龄
    var resistance = 0         // 阻抗值
    var isNeedShowOffline: Boolean = false
}
