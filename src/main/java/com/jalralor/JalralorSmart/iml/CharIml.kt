/*
 * A routed chat service that only holds connection settings in mutable fields. Its init does
 * nothing, so callers must assign any values they need themselves.
 */
package com.jalralor.JalralorSmart.iml

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.service.TOSChatService

@Route(
    name = "CharIml",
    path = "/module_setting/CharIml"
)
class CharIml : TOSChatService {
    private val TAG = "CharIml"

    var accessId: String = "YOUR_ACCESS_ID"
    var accessSecret: String = "YOUR_ACCESS_SECRET"
    var enterpriseId: Long = 0L
    var apiuRL: String = "https://octopus-api-1.vlink.cn/api/sdk/v1"
    var onlineUrl: String = "https://chat-app-sh.clink.cn"

    override fun init(context: Context?) {
    }
}
