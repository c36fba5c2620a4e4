package com.jalralor.JalralorSmart.utils

/**
 * 字节数组转十六进制字符串（每字节两位并以空格分隔），供 toHex(bytes) 写法调用
 */
fun toHex(bytes: ByteArray): String = bytes.toHex()
