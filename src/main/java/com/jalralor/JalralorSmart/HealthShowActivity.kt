/*
 * Main health menu, reached by router path or from HealthSplashActivity: init wires five buttons,
 * four opening the history, trend, activity-history and offline-data screens and one logging out.
 * Every button goes through setSafeListener, which drops rapid repeat clicks per view. Logout
 * clears the stored login keys, posts a LOG_OUT action on RxBus and routes to the one-key login
 * screen.
 */
package com.jalralor.JalralorSmart

import android.os.Bundle
import android.view.View

import com.ralravan.common.router.CommonRouterManger
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.history.HealthTrendActivity
import com.jalralor.JalralorSmart.history.HistoryActivity
import com.jalralor.JalralorSmart.activityHistory.ActivityHistoryActivity
import com.jalralor.JalralorSmart.offline.OffLineDataActivity
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.health_data.databinding.ActivityMainBinding
import com.tencent.mmkv.MMKV

@Route(path = "/module_healthdata/HealthShowActivity")
class HealthShowActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init(){
        binding.btHealthTrend.setSafeListener {
            startActivity(HealthTrendActivity::class.java)
        }
        binding.btHistory.setSafeListener {
            startActivity(HistoryActivity::class.java)
        }
        binding.btHealthActivity.setSafeListener {
            startActivity(ActivityHistoryActivity::class.java)
        }
        binding.btOffLineData.setSafeListener {
            startActivity(OffLineDataActivity::class.java)
        }
        binding.btLogOut.setSafeListener {
            toLogOut()
        }
    }

    // Ignores clicks closer than 400 ms apart; views tagged with "T6" also report an event
    private inline fun View.setSafeListener(crossinline action: () -> Unit) {
        val tag = "FragmentUtils"
        val interval = 400L
        // Each call makes its own lastClick, so debouncing is tracked per view, and starting at 0
        // lets the first click through.
        var lastClick = 0L
        setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info(tag, "setSafeListener:gapss $gap $interval")
            // A negative gap, as when the system clock moves back, is treated as a full interval
            // and passes. Example: clicks at 1000 and 1300 ms give 300 < 400, so the second is
            // dropped; lastClick stays 1000, so a click at 1450 passes.
            if ((if (gap < 0L) interval else gap) < interval) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val viewTag = view.tag
            if (viewTag != null && viewTag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            action()
        }
    }

    fun toLogOut(){
        val userBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        // Removing KEY_LoginResult_Bean makes both splash screens send the next launch to login.
        MMKV.defaultMMKV().removeValueForKey("KEY_LoginResult_Bean")
        MMKV.defaultMMKV().removeValueForKey("KEY_Current_USERID")
        MMKV.defaultMMKV().removeValueForKey("KEY_ThirdAuthIconUrl")
        val bus = ActionData()
        bus.action= "LOG_OUT"
        RxBus.getInstance().post(bus)
        CommonRouterManger.getInstance().navigationActivity("/module_account/onekeylogin/OneKeyLoginActivity")
    }
}
