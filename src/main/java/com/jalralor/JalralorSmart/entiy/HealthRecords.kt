/*
 * Room entity for one medical visit record with its report photo paths. Only the constructor
 * fields count in the data class's equals, hashCode and copy. The primary key hospitalReportId and
 * the other body fields are set after construction.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.ArrayList

@Entity
data class HealthRecords(
    var type: String?,
    // 成员id
    var memberId: Int?,
    // 就诊时间
    var time: String?,
    // 就诊报告照片
    var filePath: ArrayList<String>,
    val userId: Int,
    var token: String? = null,
    val createTimeUtc: Long? = null, // 创建时间
    val updateTimeUtc: Long? = null, // 更新时间
) {
    // 本地就诊记录id，就诊id
    @PrimaryKey
    var hospitalReportId: Int = 0

    /**
     * Nullable flags like this one have three states: null means never set, which is separate from
     * false.
     */
    var isDeleted: Boolean? = null

    // 记录提醒
    var isRemind: Boolean? = null

    // 成员名称
    var memberName: String? = null

    // 就诊记录名称，诊疗名称
    var name: String? = null

    // 机构名称
    var organization: String? = null

    // 备注
    var remark: String? = null

    var remindTime: String? = null
}
