/*
 * Keeps the app's multi-language string table in shared preferences and refreshes it from a remote
 * config service. Initialization loads the cached table, or a bundled asset when nothing is
 * cached, and hands its multiLangList to onLanguageChanged before starting an update check. The
 * check sends the local version, and when the server reports a newer file with a download link,
 * that file is fetched, unwrapped, compared by version and saved, which fires the callback again.
 * The cached table, the stored version and the last remote response live under the companion's
 * preference keys.
 */
package com.example.sihookuiklydemo.common

import com.example.sihookuiklydemo.net.Api
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NetworkResponse
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.IPager

class LanguageManager(
    private val pager: IPager,
    private val currentLanguage: String,
    private val onLanguageChanged: (JSONObject) -> Unit
) {

    fun initFromCacheOrAsset(
        readAsset: (String, (JSONObject?) -> Unit) -> Unit,
        assetPath: String = "common/language/multi_lang_config_2.1.303.json"
    ) {
        val sp = pager.acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)
        val cached = sp.getObject(LANGUAGE_FILE_KEY)
        // With nothing cached, the asset is saved first and the update check runs inside its
        // callback, so the check sees the asset's version as the local one.
        if (cached == null) {
            readAsset(assetPath) { assetJson ->
                parseLanguageBean(assetJson)?.let { saveLanguageInfo(it) }
                checkLanguageUpdate()
            }
            return
        }

        // A cached table without multiLangList triggers no callback, but the update check still
        // runs.
        cached.optJSONObject("multiLangList")?.let(onLanguageChanged)
        checkLanguageUpdate()
    }

    fun checkLanguageUpdate(
        requestUrl: String = Api.baseUrl + "app/update/configCheck",
        configType: String = "MULTI_LANG"
    ) {
        val sp = pager.acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)
        // Prefers the separately stored version string, then the version inside the cached table,
        // then an empty string, so a first run without any version asks the server with version
        // "".
        val localVersion: String = sp.getString(SHARED_VERSION_KEY).takeIf { it.isNotEmpty() }
            ?: sp.getObject(LANGUAGE_FILE_KEY)?.optString("version").orEmpty()

        if (requestUrl.isEmpty()) {
            KLog.i("LanguageManager", "language request url is empty, skip remote update")
            return
        }

        val httpRequest = pager.acquireModule<NetworkModule>(NetworkModule.MODULE_NAME)
        val params = JSONObject()
        params.put("version", localVersion)
        params.put("configType", configType)

        val headers = JSONObject().apply {
            put("Content-Type", "application/json")
        }

        httpRequest.httpRequest(requestUrl, true, params, headers) { data: JSONObject, success: Boolean, errorMsg: String, networkResponse: NetworkResponse ->
            if (success && errorMsg.isNotEmpty().not()) {
                sp.setObject(SHARED_REMOTE_RESPONSE_KEY, data)
                val content = data.optJSONObject("content") ?: return@httpRequest
                if (data.optInt("code") != 0) {
                    KLog.e("LanguageManager", "checkLanguageUpdate failed, code=${data.optInt("code")}")
                    return@httpRequest
                }
                if (!content.optBoolean("isNeedUpdate")) {
                    KLog.i("LanguageManager", "language file is latest, version=$localVersion")
                    return@httpRequest
                }

                val downLink = content.optString("downLink")
                if (downLink.isEmpty()) {
                    KLog.e("LanguageManager", "language update downLink is empty")
                    return@httpRequest
                }

                // Passes along the version sent to the server, so the download is saved only if
                // its version differs from it.
                downloadLanguageFile(downLink, localVersion)
            } else {
                KLog.e("LanguageManager", "checkLanguageUpdate failed: $errorMsg status=${networkResponse.statusCode}")
            }
        }
    }

    private fun downloadLanguageFile(
        url: String,
        currentVersion: String
    ) {
        val httpRequest = pager.acquireModule<NetworkModule>(NetworkModule.MODULE_NAME)
        val params = JSONObject()
        val headers = JSONObject().apply {
            put("Content-Type", "application/json")
            put("Referer", "example-app")
        }

        httpRequest.httpRequest(url, false, params, headers) { data: JSONObject, success: Boolean, errorMsg: String, networkResponse: NetworkResponse ->
            if (success && errorMsg.isNotEmpty().not()) {
                val languageBean = parseLanguageBean(data) ?: return@httpRequest
                val newVersion = languageBean.optString("version")
                // Example: local 2.1.303 and downloaded 2.1.304 saves and notifies, while an empty
                // or equal version is only logged.
                if (newVersion.isNotEmpty() && newVersion != currentVersion) {
                    KLog.i("LanguageManager", "language file update: $currentVersion -> $newVersion")
                    saveLanguageInfo(languageBean)
                } else {
                    KLog.i("LanguageManager", "downloaded language file is latest, version=$currentVersion")
                }
            } else {
                KLog.e("LanguageManager", "downloadLanguageFile failed: $errorMsg status=${networkResponse.statusCode}")
            }
        }
    }

    /**
     * Null input does nothing. Otherwise the whole bean is stored, and its version is recorded
     * only when non-empty, so an empty version leaves the previous one in place. Listeners are
     * notified only when multiLangList is an object.
     */
    fun saveLanguageInfo(multiLanguageBean: JSONObject?) {
        if (multiLanguageBean != null) {
            val sp = pager.acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)
            val version = multiLanguageBean.optString("version").takeIf { it.isNotEmpty() }
            val multiLangList = multiLanguageBean.optJSONObject("multiLangList")
            sp.setObject(LANGUAGE_FILE_KEY, multiLanguageBean)
            if (version != null) {
                sp.setString(SHARED_VERSION_KEY, version)
            }
            if (multiLangList != null) {
                onLanguageChanged(multiLangList)
            }
        }
    }

    // Unwraps the payload from a "result" or "data" envelope, if present
    private fun parseLanguageBean(json: JSONObject?): JSONObject? {
        if (json == null) return null
        // result wins over data when both are objects, and with neither the object itself is
        // returned.
        return json.optJSONObject("result")
            ?: json.optJSONObject("data")
            ?: json
    }

    /**
     * Flattens the array stored under currentLanguage, whose items carry key and text, into one
     * key-to-text object; for example, [{"key":"ok","text":"OK"}] yields {"ok":"OK"}. A missing
     * array gives an empty object, and non-object items are skipped.
     */
    fun buildCurrentLanguageMap(multiLangList: JSONObject): JSONObject {
        val curLangArr = multiLangList.optJSONArray(currentLanguage)
        return JSONObject().apply {
            if (curLangArr != null) {
                for (i in 0 until curLangArr.length()) {
                    val tmp = curLangArr.optJSONObject(i)
                    if (tmp != null) {
                        put(tmp.optString("key"), tmp.optString("text"))
                    }
                }
            }
        }
    }

    companion object {
        private const val LANGUAGE_FILE_KEY = "LANGUAGE_FILE"
        private const val SHARED_VERSION_KEY = "LANGUAGE_VERSION"
        private const val SHARED_REMOTE_RESPONSE_KEY = "LANGUAGE_REMOTE_RESPONSE"
    }
}
