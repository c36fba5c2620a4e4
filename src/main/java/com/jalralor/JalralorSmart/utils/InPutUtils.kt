/*
 * checkInput returns 0 when valid, 1 when empty, 2 when longer than 15 characters, and 3 when it
 * has disallowed characters.
 */
package com.jalralor.JalralorSmart.utils

import java.util.regex.Pattern

fun checkInput(inputText: String): Int {
    if (inputText.isEmpty()) return 1
    if (isValidName(inputText)) {
        if (inputText.length>15) return 2
    } else return 3
    return 0
}

fun checkNickNameInput(inputText: String): Int {
    if (inputText.isEmpty()) return 1

    if (inputText.length>15) return 2

    return 0
}

fun isValidSn(name: String) : Boolean {
    val pattern = "^[A-Za-z0-9]+$"
    return Pattern.matches(pattern, name)
}

fun isValidName(name: String) : Boolean {
    // Accepts ASCII letters, digits, underscore, and CJK characters U+4E00 to U+9FA5. Spaces are
    // not allowed.
    val pattern = "^[\u4E00-\u9FA5A-Za-z0-9_]+$"
    return Pattern.matches(pattern, name)
}
