/*
 * Network reply holding a status code, typed content, a message and a token-invalid reason.
 */
package com.jalralor.JalralorSmart.entiy

data class NetResultData<T>(
        /** 网络返回的状态码 */
        val code: Int?,
        /** 网络返回的数据部分 */
        val content: T?,
        /** 网络返回的消息 */
        val msg: String?,
        val tokenInvalidReason: TokenInvalidReason?,
) {
    fun isSuccess() = code == 0
    /**
     * Same test as isSuccess(), so a null code gives false; JvmName stops this getter clashing
     * with that function.
     */
    val isSuccess: Boolean @JvmName("isSuccessValue") get() = code == 0
}
