/*
 * Shows a clear icon in the end compound-drawable slot whenever the field both has focus and holds
 * text, and clears the text when a touch ends over that icon. Two triggers keep the icon in step:
 * the focus listener installed on the superclass in init, and a TextWatcher after each edit, both
 * calling showDeleteIcon. Callers get focus changes through setFocusChangeListener, because init
 * already fills the platform listener slot.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * An input field with a clear icon at its end. The icon shows while the field has focus and text;
 * a tap on it empties the field.
 */
class EditTextWithDelete @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Bounds are set to the intrinsic size once, because setCompoundDrawablesRelative draws within
     * bounds already set; onTouchEvent reads the same width for its hit area.
     */
    private val deleteIcon: Drawable? =
        ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    private var focusChangeListener: ((Boolean, View) -> Unit)? = null

    init {
        super.setOnFocusChangeListener { v, hasFocus ->
            showDeleteIcon(hasFocus && !text.isNullOrEmpty())
            // The external callback runs after the icon is updated, with its arguments in (focus,
            // view) order.
            focusChangeListener?.invoke(hasFocus, v)
        }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                showDeleteIcon(hasFocus() && !s.isNullOrEmpty())
            }
        })
    }

    /**
     * Called with the new focus state and this view whenever the focus changes; null removes it.
     */
    fun setFocusChangeListener(listener: ((Boolean, View) -> Unit)?) {
        focusChangeListener = listener
    }

    private fun showDeleteIcon(show: Boolean) {
        val drawables = compoundDrawablesRelative
        // Only slot 2, the end slot, changes; the start, top and bottom drawables pass through
        // unchanged.
        setCompoundDrawablesRelative(drawables[0], drawables[1], if (show) deleteIcon else null, drawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawablesRelative[2]
        if (icon != null && event.action == MotionEvent.ACTION_UP) {
            // The hit zone is the icon's width measured inward from the edge padding: in a
            // 300px-wide field with 12px end padding and a 48px icon, x above 240 counts in
            // left-to-right layouts; in right-to-left ones the zone sits at the start edge.
            val onIcon = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                event.x < paddingStart + icon.bounds.width()
            } else {
                event.x > width - paddingEnd - icon.bounds.width()
            }
            if (onIcon) {
                setText("")
                // Returning true skips the base handling of the release, so the tap only clears
                // the text.
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
