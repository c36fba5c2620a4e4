package com.jalralor.JalralorSmart.kuiklyView

import android.content.Context
import android.view.MotionEvent
import com.jalralor.module_c300i.atmosphereLights.RoundColorPaletteHSV360
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

/**
 * The colour wheel that the light dialogs name "HRColorPickView": the round HSV palette. The colour where the finger
 * lifts goes to the page as colorChanged, its ARGB as a signed decimal; while the page's "enabled" is false the wheel
 * takes no touch.
 */
class ColorPickRenderView(context: Context) : RoundColorPaletteHSV360(context), IKuiklyRenderViewExport {

    private var colorChangedCallback: ((Map<String, Any>) -> Unit)? = null

    init {
        setColorChangeCallBack(object : ColorChangeCallBack {
            override fun onChange(color: Int) {}

            override fun onColorSelected(colorInt: Int, colorHsvArray: FloatArray) {
                colorChangedCallback?.invoke(mapOf("color" to colorInt.toString()))
            }
        })
    }

    override fun setProp(propKey: String, propValue: Any): Boolean {
        when (propKey) {
            "colorChanged" -> colorChangedCallback = propValue as? ((Map<String, Any>) -> Unit)
            "enabled" -> isEnabled = propValue as? Boolean ?: true
            else -> return super<IKuiklyRenderViewExport>.setProp(propKey, propValue)
        }
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = isEnabled && super.onTouchEvent(event)
}
