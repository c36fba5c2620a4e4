/*
 * Shows one of four massage plans, chosen by the PLAN_POSITION extra, and runs it on a BLE device.
 * It keeps a fifteen-minute count and stores a finished record per day in the database. onCreate
 * calls init, which reads the address and position, wires two throttled buttons, fills the views
 * and disables the plan if today's record is already finished. startPlan sends the mode and starts
 * a one-second timer that saves and shows completion at 900 ticks. Leaving while the plan runs
 * goes through showExisDialog, which discards runs under 300 seconds and saves longer ones.
 * planPosition indexes several four-entry arrays directly, so it must be 0 to 3.
 */
package com.jalralor.module_c300i.healthPlan

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.HealthPlanBean
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getDateFormat
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.replaceLineSeparator
import com.jalralor.JalralorSmart.utils.showTitleDialog
import com.jalralor.common.R as CommonR
import com.jalralor.devicec300i.R
import com.jalralor.devicec300i.databinding.ActivityHealthPalnDetailBinding
import com.jalralor.module_c300i.setModeData

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/module_c300i/HealthPlanDetailActivity")
class HealthPlanDetailActivity :
    BaseActivity<ActivityHealthPalnDetailBinding>(ActivityHealthPalnDetailBinding::inflate) {
    /**
     * Reminder times shown per plan, indexed by planPosition.
     */
    private val timeArray = arrayOf("09:30", "15:30", "19:30", "22:30")
    /**
     * These fixed titles, not the localized ones, are the plan names stored and queried in the
     * database, so records match whatever the display language.
     */
    private val healthPlanTitleCn = arrayOf("唤醒", "减压", "理疗", "助眠")

    /**
     * Set from the intent in init and again in showPlanInfo.
     */
    private var planPosition = 0
    var macAddress: String? = null
        private set

    /**
     * True from startPlan until showFinishPlan; while true, the cancel button and key presses open
     * the exit dialog instead of closing.
     */
    var isStartPlan = false
        private set
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }


    /**
     * Splits the localized template on the literal "{$}" and puts the enlarged day count between
     * the two parts. For example, "Done {$} days" with 3 records gives "Done  3  days", with " 3 "
     * at 30dp. If the text is missing, both fallbacks are used.
     */
    fun showPlanDaysValue() {
        val finishDays = getAllPlanDays()
        var deviceC300iHealthplanFinishDays = getShowText("device_c300i_healthplan_finish_days")
        val split = deviceC300iHealthplanFinishDays?.split("{$}")
        val dataPrefix = split?.getOrNull(0)
        val dataSuffix = split?.getOrNull(1)
        val builder = SpannableStringBuilder()
        builder.append(dataPrefix ?: "您已经进行了")
        val absoluteSizeSpan = AbsoluteSizeSpan(ScreenUtils.dip2px(this@HealthPlanDetailActivity, 30f))
        val offset = builder.length
        builder.append(" $finishDays ")
        // INCLUSIVE_EXCLUSIVE keeps the suffix appended next from picking up the 30dp size.
        builder.setSpan(absoluteSizeSpan, offset, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(dataSuffix ?: "天理疗按摩计划")
        binding.tvPlanDaysValue.text = SpannedString(builder)
    }

    /**
     * offset and markOffet both equal the length of the number, so both spans cover only the mark.
     * For 15 and "Min", the text is "15Min" and only characters 2 to 5 get 12dp and the fg_3
     * colour.
     */
    fun showPlanTimeValue(tvValue: TextView, value: Int, mark: String) {
        val builder = SpannableStringBuilder()
        builder.append(value.toString())
        val absoluteSizeSpan = AbsoluteSizeSpan(ScreenUtils.dip2px(this@HealthPlanDetailActivity, 12f))
        val offset = builder.length
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(CommonR.color.fg_3))
        val markOffet = builder.length
        builder.append(mark)
        builder.setSpan(foregroundColorSpan, markOffet, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(absoluteSizeSpan, offset, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvValue.text = SpannedString(builder)
    }

    fun init() {
        intent?.getStringExtra("KEY_Address")?.let {
            macAddress = it
        }
        planPosition = intent.getIntExtra("PLAN_POSITION", 0)
        diyPageName = getDeviceControlPageName(macAddress, "HealthPlanPage_HealthPlanDetailPage")
        // Clicks closer than 400 ms to the previous accepted click are ignored
        var lastCancelClick = 0L
        binding.ivCancel.setOnClickListener { v ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving backwards, is treated as 400 so the click is
            // accepted.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            // Views whose tag contains "T6" report the tag as an event before the click is
            // handled.
            if (v.tag?.toString()?.contains("T6") == true) {
                pushEvent(v.context, v.tag.toString())
            }
            if (isStartPlan) {
                showExisDialog()
                return@setOnClickListener
            }
            finish()
        }
        // The start button has its own timestamp, so its throttle is independent of the cancel
        // button's.
        var lastStartClick = 0L
        binding.btHealthPlanStart.setOnClickListener { v ->
            val gap = System.currentTimeMillis() - lastStartClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastStartClick = System.currentTimeMillis()
            if (v.tag?.toString()?.contains("T6") == true) {
                pushEvent(v.context, v.tag.toString())
            }
            // Sent before the state check: isOpen is 1 when this click will start the plan and 0
            // when it will lead to the stop dialog.
            pushEvent(
                this@HealthPlanDetailActivity,
                getDeviceControlTag(macAddress, "HealthPlanStartSwitchClick_HealthPlanStartTracking"),
                getEventMap("isOpen", if (isStartPlan) 0 else 1)
            )
            if (isStartPlan) {
                showExisDialog()
                return@setOnClickListener
            }
            startPlan()
        }
        // Runs before the label texts are set; it may already switch the screen to the finished
        // state.
        showPlanInfo()
        // Each label is replaced only when localized text is found, otherwise the layout's own
        // text stays.
        getShowText("device_c300i_healthplan_start_massage", binding.btPlanView.context)?.let {
            binding.btPlanView.text = it
        }
        getShowText("device_c300i_healthplan_plan_proposal", binding.tvPlanTitle.context)?.let {
            binding.tvPlanTitle.text = it
        }
        getShowText("device_massage_time", binding.tvPlanMassageTime.context)?.let {
            binding.tvPlanMassageTime.text = it
        }
        getShowText("device_c300i_healthplan_week_massage", binding.tvPlanMassageDays.context)?.let {
            binding.tvPlanMassageDays.text = it
        }
        getShowText("device_c300i_healthplan_recommend_mode", binding.tvPlanMassageMode.context)?.let {
            binding.tvPlanMassageMode.text = it
        }
        getShowText("device_c300i_healthplan_target", binding.tvReminderGoalTitle.context)?.let {
            binding.tvReminderGoalTitle.text = it
        }
        getShowText("device_c300i_healthplan_key_acupoints_title", binding.tvAcupointTitle.context)?.let {
            binding.tvAcupointTitle.text = it
        }
        getShowText("device_c300i_healthplan_key_acupoints_subtitle", binding.tvAcupointSub.context)?.let {
            binding.tvAcupointSub.text = it
        }
    }

    /**
     * Does nothing when the device is not connected. When isCouldOp returns false, it shows the
     * low-battery toast and does not start.
     */
    fun startPlan() {
        if (BleDeviceOperation.getInstance().isConnected(macAddress)) {
            if (BleDeviceOperation.getInstance().isCouldOp(macAddress)) {
                isStartPlan = true
                binding.btPlanView.text = getShowText("device_c300i_healthplan_stop_massage") ?: "停止按摩"
                val mDrawableStart = resources.getDrawable(R.drawable.health_plan_stop)
                // setCompoundDrawables draws using the drawable's bounds, so they must be set
                // first or the icon does not appear.
                mDrawableStart.setBounds(
                    0,
                    0,
                    mDrawableStart.minimumWidth,
                    mDrawableStart.minimumHeight
                )
                binding.btPlanView.setCompoundDrawables(mDrawableStart, null, null, null)
                startModeData(true)
                startTimer()
            } else {
                showCenterToast(
                    getShowText("device_low_battery_content").replaceLineSeparator()
                        ?: "电量过低，请接入电源或充电后再使用此功能"
                )

            }
        }
    }


    /**
     * Seconds counted by the timer; compared with 300 in the exit dialog and 900 for completion.
     */
    private var massageTime = 0
    private var disaposable: Disposable? = null
    fun startTimer() {
        // Prevents a second interval from running while one is still active.
        if (disaposable != null && !disaposable!!.isDisposed()){
           return
        }
        // interval emits on RxJava's computation scheduler by default, so savePlan runs off the
        // main thread and view changes go through runOnUiThread.
        disaposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribe{
                massageTime++
                if (massageTime >= 15 * 60) {
                    savePlan()
                    runOnUiThread { showFinishPlan() }
                    unSubscribe(disaposable)
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so no save or view change happens after the activity is gone.
        unSubscribe(disaposable)
    }

    /**
     * Hides both start controls and shows the finish state; clearing isStartPlan restores normal
     * key and cancel handling.
     */
    fun showFinishPlan() {
        isStartPlan = false
        binding.btHealthPlanStart.visibility = View.GONE
        binding.btPlanView.visibility = View.GONE
        binding.btHealthPlanFinish.visibility = View.VISIBLE
    }

    fun showPlanInfo() {
        val modeSrc = getResourcesImageArray(this@HealthPlanDetailActivity, R.array.modeSleepSrc)
        planPosition = intent?.getIntExtra("PLAN_POSITION", 0)!!
        val healthPlanDescCn =
            resources.getStringArray(R.array.HealthPlanDescArray)
        val healthPlanTitleCnList =
            resources.getStringArray(R.array.HealthPlanTitleArray)
        val modeNameCn = arrayOf(
            getShowText("device_c300i_mode_vitality") ?: "活力模式",
            getShowText("device_c300i_mode_relaxing") ?: "舒缓模式",
            getShowText("device_c300i_mode_siesta") ?: "午睡模式",
            getShowText("device_c300i_mode_siesta") ?: "午睡模式"
        )
        // Clamps to the last image when the position is past the end of the image array.
        binding.ivSleepMode.setImageResource(modeSrc[if ((planPosition >= modeSrc.size)) {
            modeSrc.size - 1
        } else planPosition])
        // The picture is looked up by name, so plan 2 uses the drawable health_plan_2.
        val resId =
            resources.getIdentifier("health_plan_$planPosition", "drawable", packageName)
        // The current drawable serves as the placeholder so the view is not blank while Glide
        // loads; the image is cropped, then given 20dp corners.
        val options = RequestOptions()
            .placeholder(binding.ivHealthPlan.drawable)
            .transform(
                CenterCrop(),
                RoundedCorners(ScreenUtils.dip2px(this@HealthPlanDetailActivity, 20f))
            )

        Glide.with(binding.ivHealthPlan)
            .load(resId)
            .apply(options)
            .into(binding.ivHealthPlan)
        val modeTitleCn = arrayOf(
            getShowText("device_c300i_healthplan_mode1_title") ?: "唤醒",
            getShowText("device_c300i_healthplan_mode2_title") ?: "减压",
            getShowText("device_c300i_healthplan_mode3_title") ?: "理疗",
            getShowText("device_c300i_healthplan_mode4_title") ?: "助眠"
        )
        modeTitleCn.getOrNull(planPosition)?.let {
            binding.tvTitle.text = it
            binding.tvReminderGoalSub.text = it
        }
        binding.tvReminderGoalSub.text = modeTitleCn[planPosition]
        binding.tvPlanReminderTime.text =
            (getShowText("records_reminder_time") ?: "提醒时间") + ":" + timeArray[planPosition]
        binding.tvPlanModeName.text = modeNameCn[planPosition]
        showPlanTimeValue(binding.tvPlanTimeValue, 15, "Min")
        // The goal is fixed at 5 days.
        showPlanTimeValue(binding.tvPlanGoalDays, 5, getShowText("common_days") ?: "天")
        showPlanDaysValue()
        // Today's formatted date is the key for the record. A finished record for today switches
        // straight to the finished view, so the plan cannot be run twice that day.
        val date = getDateFormat().format(Date())
        var isFinish = DbHelper.getInstance().healthPlanDao?.loadHealthPlan(date, macAddress!!, healthPlanTitleCn[planPosition])
        if (isFinish != null && isFinish.isFinish) {
           showFinishPlan()
        }
    }

    /**
     * Counts stored rows for this plan title and device; returns 0 when the dao is null or the
     * list is empty.
     */
    fun getAllPlanDays(): Int {
        val loadAllHealthPlan = DbHelper.getInstance().healthPlanDao?.loadAllHealthPlanByName(healthPlanTitleCn[planPosition], macAddress!!)
        return if (loadAllHealthPlan != null && loadAllHealthPlan.isNotEmpty()) {
            loadAllHealthPlan.size
        } else {
            0
        }
    }

    /**
     * Mode number passed to setModeData per plan: position 0 gives 2, 1 gives 3, and 2 and 3 give
     * 1.
     */
    private val modeArray = arrayOfNulls<Int>(4).also {
        it[0] = 2
        it[1] = 3
        it[3] = 1
        it[2] = 1
    }

    /**
     * Saves nothing when macAddress is null; otherwise it stores a row for today marked finished.
     */
    fun savePlan() {
        val date = getDateFormat().format(Date())
        macAddress?.let {
            val healthPlanBean = HealthPlanBean(date, healthPlanTitleCn[planPosition], true, it)
            DbHelper.getInstance().healthPlanDao?.insert(healthPlanBean)
        }
    }

    /**
     * Under 300 seconds, a dialog warns that nothing will be recorded. Its continue callback is
     * empty, so the timer keeps running; ending stops the device mode and closes without saving.
     * At 300 or more, for example 420, it saves, stops the mode and closes.
     */
    fun showExisDialog() {
        if (massageTime < 300) {
            showTitleDialog(this, getShowText("setting_privacy_tips") ?: "提示", getShowText("c300i_plan_massage_stop_tips") ?: "本次${healthPlanTitleCn[planPosition]}按摩时间较短，将不会记录数据，是否结束？", getShowText("c300i_plan_massage_continue") ?: "继续按摩", getShowText("c300i_plan_massage_cancel") ?: "结束按摩", {}, {
                startModeData(false)
                finish()
            })
        } else {
            // lifecycleScope runs on the main thread, and delay suspends without blocking it. The
            // 600 ms keeps the toast visible before finish.
            lifecycleScope.launch {
                runOnUiThread {
                    showCenterToast(getShowText("c300i_health_plan_finish") ?: "今日唤醒按摩计划已完成")
                    savePlan()
                    startModeData(false)
                }
                delay(600)
                this@HealthPlanDetailActivity.finish()
            }
        }
    }

    /**
     * While the plan runs, every key press, not only back, opens the exit dialog and is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (isStartPlan) {
            showExisDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Sends this plan's entry from modeArray with the start or stop flag; macAddress is passed as
     * is, even when null.
     */
    fun startModeData(start: Boolean) {
        val bleAddress = macAddress
        setModeData(modeArray[planPosition]!!, start, bleAddress)
    }
}
