/*
 * Masks secrets, identifiers, phone numbers, MAC addresses and email local parts in free text by
 * chaining regex replacements. Key-value patterns keep group 1 (key, separator, opening quote) and
 * replace only the value.
 */
package com.jalralor.JalralorSmart.utils

internal object SensitiveDataRedactor {
    private const val REDACTED = "[REDACTED]"

    /**
     * Longer texts (over 16384 chars) are not scanned; redact returns only their size.
     */
    private const val MAX_TEXT_LENGTH = 16 * 1024

    private val secretNames = setOf(
        "authorization",
        "cookie",
        "setcookie",
        "token",
        "accesstoken",
        "refreshtoken",
        "password",
        "pwd",
        "verificationcode",
        "verifycode",
        "smscode",
        "captcha",
        "otp",
        "signature",
        "ossaccesskeyid",
        "xosssignature",
        "xosssecuritytoken",
        "xamzcredential",
        "xamzsignature",
        "xamzsecuritytoken",
        "googleaccessid",
    )

    private val identifierNames = setOf(
        "userid",
        "memberid",
        "deviceid",
        "devicename",
        "androidid",
        "imei",
        "serial",
        "mac",
        "macaddress",
    )

    private val phoneNames = setOf(
        "phone",
        "phonenumber",
        "mobile",
        "mobilenumber",
    )

    private val bearerRegex = Regex("""(?i)(\bBearer\s+)[A-Za-z0-9._~+/=-]+""")

    private val jwtRegex = Regex("""\beyJ[A-Za-z0-9_-]+\.[A-Za-z0-9_-]+\.[A-Za-z0-9_-]+\b""")

    private val authorizationRegex = Regex("""(?i)(\bAuthorization\s*[:=]\s*)(?:(?:Bearer|Basic)\s+)?[^\s,]+""")

    /**
     * The value stops at a quote, comma, whitespace, brace or ampersand, so 'token":"abc",'
     * becomes 'token":"[REDACTED]",'.
     */
    private val secretFieldRegex = Regex(
        """(?i)(["']?(?:authorization|cookie|set-cookie|token|access[_-]?token|refresh[_-]?token|password|pwd|verification[_-]?code|verify[_-]?code|sms[_-]?code|captcha|otp|signature|ossaccesskeyid|x-oss-signature|x-oss-security-token|x-amz-credential|x-amz-signature|x-amz-security-token|googleaccessid)["']?\s*[:=]\s*["']?)([^"',\s}&]+)"""
    )

    private val sensitiveQueryRegex = Regex(
        """(?i)([?&](?:authorization|token|access[_-]?token|refresh[_-]?token|password|verification[_-]?code|sms[_-]?code|captcha|otp|signature|ossaccesskeyid|x-oss-signature|x-oss-security-token|x-amz-credential|x-amz-signature|x-amz-security-token|googleaccessid)=)[^&#\s]+"""
    )

    private val identifierFieldRegex = Regex(
        """(?i)(["']?(?:user[_-]?id|member[_-]?id|device[_-]?id|device[_-]?name|android[_-]?id|imei|serial|mac|mac[_-]?address)["']?\s*[:=]\s*["']?)([^"',\s}&]+)"""
    )

    /**
     * The value must be 6 to 20 digits, spaces, parentheses, hyphens or a leading plus.
     */
    private val phoneFieldRegex = Regex(
        """(?i)(["']?(?:phone|phone[_-]?number|mobile|mobile[_-]?number)["']?\s*[:=]\s*["']?)(\+?[0-9() -]{6,20})"""
    )

    private val macRegex = Regex("""(?i)\b(?:[0-9A-F]{2}[:-]){5}[0-9A-F]{2}\b""")

    /**
     * The lookarounds reject 11-digit runs inside longer numbers, and an optional +86 prefix is
     * kept as group 1.
     */
    private val chinaPhoneRegex = Regex("""(?<!\d)(\+?86[- ]?)?(1[3-9]\d{9})(?!\d)""")

    private val emailRegex = Regex("""\b[A-Za-z0-9._%+-]+@([A-Za-z0-9.-]+\.[A-Za-z]{2,})\b""")

    @JvmStatic
    fun redact(value: String?): String {
        // A null input returns an empty string, and an empty input is returned unchanged.
        if (value.isNullOrEmpty()) {
            return value.orEmpty()
        }

        if (value.length > MAX_TEXT_LENGTH) {
            return "[CONTENT OMITTED, size=${value.length}]"
        }

        // Each replacement works on the previous result. Masked phone values contain asterisks, so
        // the bare-number pattern later cannot match them again.
        return value
            .replace(sensitiveQueryRegex, "$1$REDACTED")
            .replace(authorizationRegex, "$1$REDACTED")
            .replace(bearerRegex, "$1$REDACTED")
            .replace(jwtRegex, REDACTED)
            .replace(secretFieldRegex, "$1$REDACTED")
            .replace(phoneFieldRegex) { match ->
                "${match.groupValues[1]}${maskPhone(match.groupValues[2])}"
            }
            .replace(identifierFieldRegex, "$1$REDACTED")
            .replace(macRegex, "**:**:**:**:**:**")
            .replace(chinaPhoneRegex) { match ->
                "${match.groupValues[1]}${maskPhone(match.groupValues[2])}"
            }
            .replace(emailRegex) { match ->
                "***@${match.groupValues[1]}"
            }
    }

    /**
     * Only the digits are kept: "+86 138-0013-8000" gives "8613800138000", which becomes
     * "861****8000". Fewer than 7 digits yields [REDACTED].
     */
    private fun maskPhone(rawPhone: String): String {
        val digits = rawPhone.filter { it.isDigit() }
        if (digits.length < 7) {
            return REDACTED
        }
        return digits.take(3) + "****" + digits.takeLast(4)
    }
}
