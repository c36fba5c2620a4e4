package com.jalralor.JalralorSmart.module

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.widget.Toast
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import com.tencent.kuikly.core.render.android.export.KuiklyRenderCallback
import org.json.JSONObject

/**
 * The native side of the pages' HRBridgeModule.
 */
class KRBridgeModule : KuiklyRenderBaseModule() {

    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        val ctx = context ?: return null
        val data = runCatching { JSONObject(params ?: "{}") }.getOrDefault(JSONObject())
        when (method) {
            "closePage" -> closePage(ctx, data)
            "replacePage", "popToKuiklyPage" -> {
                val pageName = data.optString("pageName")
                val router = KuiklyRenderAdapterManager.krRouterAdapter ?: return null
                router.openPage(ctx, pageName, data.optJSONObject("pageData") ?: JSONObject())
                if (method == "replacePage") router.closePage(ctx)
            }
            // The pages' device frames, sent the way the host's broadcast receiver writes them.
            "BLE_DATA" -> sendKuiklyEvent(ctx, "BLE_OP", data)
            "BLE_DATA_ARRAY" -> sendKuiklyEvent(ctx, "BLE_OP_LIST", data)
            // {name: params} goes to the host as the event name with its params.
            "notify" -> data.keys().forEach { name ->
                sendKuiklyEvent(ctx, name, data.optJSONObject(name) ?: JSONObject())
            }
            "keepBindDeviceInfo" -> sendKuiklyEvent(ctx, "keepBindDeviceInfo", data)
            "toast" -> Toast.makeText(ctx, data.optString("content"), Toast.LENGTH_SHORT).show()
            "vibrate" -> (ctx.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(50)
            "readAssetFile" -> {
                val text = runCatching {
                    ctx.assets.open(data.optString("assetPath")).bufferedReader().use { it.readText() }
                }.getOrNull()
                callback?.invoke(text)
                return text
            }
            "UPDATE_POPUP" -> sendKuiklyEvent(ctx, "UPDATE_POPUP", JSONObject().put("triggerSource", params))
        }
        return null
    }

    /**
     * Each key of the params ({"isBind": true}) is handed back to the opener as a result extra.
     */
    private fun closePage(ctx: Context, data: JSONObject) {
        val activity = ctx as? Activity ?: return
        if (data.length() > 0) {
            val result = Intent()
            data.keys().forEach { key ->
                when (val value = data.opt(key)) {
                    is Boolean -> result.putExtra(key, value)
                    is Int -> result.putExtra(key, value)
                    else -> result.putExtra(key, value.toString())
                }
            }
            activity.setResult(Activity.RESULT_OK, result)
        }
        activity.finish()
    }

    private fun sendKuiklyEvent(ctx: Context, eventName: String, data: JSONObject) {
        ctx.sendBroadcast(
            Intent(BROADCAST_ACTION).setPackage(ctx.packageName)
                .putExtra("eventName", eventName)
                .putExtra("data", data.toString()),
            ctx.packageName + ".permission.KUIKLY_NOTIFY"
        )
    }

    companion object {
        private const val BROADCAST_ACTION = "com.tencent.kuikly.broadcast.hr.notify"
    }
}
