/*
 * Pairs an optional TextView with lower and upper BMI and BFR limits, all starting at 0.
 */
package com.jalralor.JalralorSmart.entiy

import android.widget.TextView

data class BodyTypeLimit(val button: TextView?) {
    /**
     * bmi下限
     */
    var bmiLimitMin: Float? = 0f

    // bmi 上限
    var bmiLimitMax: Float? = 0f

    // bfr下限
    var bfrLimitMin: Float? = 0f

    var bfrLimitMax: Float? = 0f

}
