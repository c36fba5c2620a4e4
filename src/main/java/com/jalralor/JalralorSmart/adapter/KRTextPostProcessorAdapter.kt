/*
 * Logs each text's font size, converted to pixels, under the CR7 tag. It returns an output
 * carrying only the unmodified source text, so text content passes through this post-processing
 * step unchanged.
 */
package com.jalralor.JalralorSmart.adapter

import android.util.Log
import com.tencent.kuikly.core.render.android.adapter.IKRTextPostProcessorAdapter
import com.tencent.kuikly.core.render.android.adapter.TextPostProcessorInput
import com.tencent.kuikly.core.render.android.adapter.TextPostProcessorOutput
import com.tencent.kuikly.core.render.android.css.ktx.toPxF

internal class KRTextPostProcessorAdapter : IKRTextPostProcessorAdapter {
    override fun onTextPostProcess(inputParams: TextPostProcessorInput): TextPostProcessorOutput {
        Log.d("CR7", "fontSize: ${inputParams.textProps.fontSize.toPxF()}")
        return TextPostProcessorOutput(text = inputParams.sourceText)
    }
}
