package com.jalralor.JalralorSmart.deviceManager

import android.content.Context
import android.util.AttributeSet
import com.jalralor.JalralorSmart.activityHistory.HealthScoreGaugeView

/**
 * The T6 home card's health score gauge: the same gauge as the activity history's.
 */
class HomeHealthScoreGaugeView(context: Context?, attributeSet: AttributeSet?) :
    HealthScoreGaugeView(context, attributeSet)
