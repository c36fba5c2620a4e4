/*
 * Sets the text gravity to center on creation, both horizontally and vertically; all other
 * behavior comes from AppCompatTextView.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 配网/连接结果页标题：文字与其左侧图标一起居中显示
 */
class CenterImageView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }
}
