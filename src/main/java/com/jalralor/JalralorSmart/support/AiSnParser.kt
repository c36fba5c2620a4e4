/*
 * Picks a serial-number token out of scanned or pasted text. parse builds up to three candidates
 * in priority order: an "sn" string found anywhere in a JSON payload, an "sn" query parameter from
 * a URL, and the raw text itself. It returns the first candidate that fully matches the caller's
 * whitelist pattern, or the built-in fallback pattern. For example, {"SN":"AB-123"} yields AB-123
 * from the JSON step, and ?sn=AB%2D1 yields AB-1 from the URL step.
 */
package com.jalralor.JalralorSmart.support

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

object AiSnParser {
    /**
     * Accepts 3 to 128 characters: a letter or digit first, then letters, digits, dots,
     * underscores or hyphens.
     */
    private val fallbackPattern = Regex("[A-Za-z0-9][A-Za-z0-9._-]{2,127}")

    fun parse(rawValue: String?, whitelistRegex: String?): String? {
        // Null or whitespace-only input returns null at once; every candidate is built from the
        // trimmed text.
        val raw = rawValue?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // Candidates in priority order: JSON payload, URL query parameter, raw text
        val candidates = buildList {
            // The "JALRALOR:" prefix is stripped only for the JSON attempt; the URL and raw
            // candidates keep the full text.
            extractJsonSn(raw.removePrefix("JALRALOR:"))?.let(::add)
            extractUrlSn(raw)?.let(::add)
            add(raw)
        }
        // Returns null when no candidate matches, so the raw text is kept only if it passes
        // validation itself.
        return candidates.firstOrNull { isValid(it, whitelistRegex) }
    }

    /**
     * Parse errors become null; a bare JSON primitive also gives null, because findSn only
     * searches objects and arrays.
     */
    private fun extractJsonSn(value: String): String? = runCatching {
        findSn(JsonParser.parseString(value))?.asString
    }.getOrNull()

    private fun extractUrlSn(value: String): String? = runCatching {
        // A malformed URI throws inside runCatching and gives null, as does a URI with no query.
        val query = URI(value).rawQuery ?: return@runCatching null
        query.split('&').firstNotNullOfOrNull { segment ->
            val separator = segment.indexOf('=')
            // Segments without '=' or with an empty key are skipped. The first "sn" key wins,
            // matched case-insensitively.
            if (separator <= 0) null else {
                val key = decode(segment.substring(0, separator))
                if (key.equals("sn", true)) decode(segment.substring(separator + 1)) else null
            }
        }
    }.getOrNull()

    /**
     * Searches depth-first. An object's own "sn" string wins over nested ones; a non-string "sn"
     * is skipped and the search goes on into the children. The returns inside the lambdas exit
     * findSn itself.
     */
    private fun findSn(element: JsonElement): JsonElement? {
        when {
            element.isJsonObject -> {
                val obj = element.asJsonObject
                obj.entrySet().firstOrNull { it.key.equals("sn", true) }?.value
                    ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }
                    ?.let { return it }
                obj.entrySet().forEach { entry -> findSn(entry.value)?.let { return it } }
            }
            element.isJsonArray -> element.asJsonArray.forEach { item ->
                findSn(item)?.let { return it }
            }
        }
        return null
    }

    private fun isValid(value: String, whitelistRegex: String?): Boolean {
        if (value.isEmpty()) return false
        // A blank or uncompilable whitelist quietly falls back to fallbackPattern; matches
        // requires the whole string to fit.
        val regex = whitelistRegex?.takeIf { it.isNotBlank() }?.let {
            runCatching { Regex(it) }.getOrNull()
        } ?: fallbackPattern
        return regex.matches(value)
    }

    /**
     * Form decoding, so '+' becomes a space.
     */
    private fun decode(value: String): String = URLDecoder.decode(value, StandardCharsets.UTF_8.name())
}
