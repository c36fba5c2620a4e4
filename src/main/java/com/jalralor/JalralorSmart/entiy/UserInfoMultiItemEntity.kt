/*
 * One row of a user info list; title may be null but value may not, and itemType from
 * MultiItemEntity is the view type a multi-type adapter uses to pick the row's layout.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

class UserInfoMultiItemEntity(
    var title: String?,
    var value: String,
    var infoType: Int,
    override var itemType: Int
) : MultiItemEntity {

    companion object {
        // 头像
        const val INFO_ICON = 0

        // 昵称
        const val INFO_NICKNAME = 1

        //个人信息

        //性别
        const val INFO_GENDER = 2

        //生日
        const val INFO_BIRTHDAY = 3

        //身高
        const val INFO_HEIGHT = 4

        //体重
        const val INFO_WEIGHT = 5

        //preference
        const val INFO_CONTENT = 6

        //职业
        const val INFO_CAREER = 7


    }




}
