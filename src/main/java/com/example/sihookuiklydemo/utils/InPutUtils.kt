/*
 * Turns a nickname into a status code. The checks run in a fixed order, emptiness, then emoji
 * content, then length, and the first failure is returned.
 */
package com.example.sihookuiklydemo.utils

// 返回0 校验成功 1 昵称为空 2 昵称过长  3 输入输入 不合法
fun checkInput(inputText: String): Int {
    if (inputText.isEmpty()) return 1
    //检查是否是表情
    if (!isValidName(inputText)) return 3
    // Length is checked after the emoji test, so a 20-character name that holds an emoji returns
    // 3, not 2. Length counts UTF-16 units, not visible characters.
    if (inputText.length > 15) return 2
    return 0
}

fun isValidName(name: String): Boolean{
    return !containsEmojis(name)
}

fun containsEmojis(input: String): Boolean {
    // The pattern matches surrogate-pair ranges and keycap sequences. It is compiled again on
    // every call.
    val pattern = Regex("[\uD83C\uDF00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|[\uD83C\uDDE6-\uD83C\uDDFF]{2}|[\uD83C\uDD70-\uD83C\uDD71]|[\uD83C\uDD7E-\uD83C\uDD7F]|[\uD83C\uDE00-\uD83C\uDE1F]|[\uD83C\uDE2F]|[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|[#-9]\uFE0F\u20E3")
    return pattern.containsMatchIn(input)
}

@JvmName("checkInputOf")
fun String.checkInput(): Int = checkInput(this)
