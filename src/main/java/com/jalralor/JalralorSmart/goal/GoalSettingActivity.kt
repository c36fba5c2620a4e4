package com.jalralor.JalralorSmart.goal

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.SetGoalResult
import com.jalralor.JalralorSmart.entiy.SetWeightGoalBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.showConfirmMsgDialog
import com.jalralor.JalralorSmart.utils.getShowWeightValue
import com.jalralor.JalralorSmart.utils.getUploadWeightValue
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showTitleDialog
import com.jalralor.account.R
import com.jalralor.account.databinding.ActivityGoalSettingBinding
import com.jalralor.account.databinding.LayoutTitleBinding
import com.tencent.mmkv.MMKV

@Route(path = "/module_account/GoalSettingActivity")
class GoalSettingActivity : BaseActivity<ActivityGoalSettingBinding>(ActivityGoalSettingBinding::inflate) {

    private val TAG: String = "GoalSettingActivity"
    private var currentWeight: Float = 0.0f
    private var currentBfr: Float = 0.0f
    private var weightGoal: Float? = null
    private var bodyFatGoal: Float? = null

    private var dataType: Int = 0
    lateinit var viewMergeBinding: LayoutTitleBinding
    val goalViewModel:GoalViewModel by viewModels()

    companion object {}

    private var user: User? = null
    /**
     * init must run before showWeightFragment, because the weight fragment is built from
     * weightGoal and currentWeight, which init fills in. The savedInstanceState check keeps a
     * restored fragment from being replaced after recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPageViewName("HomePage", "HealthManagePage", "EditTargetPage"))
        // The title bar views are bound from the same root view as the page binding, so the save
        // and cancel buttons come from that shared layout.
        viewMergeBinding = LayoutTitleBinding.bind(binding.root)
        init()
        if (savedInstanceState == null) {
            showWeightFragment()
        }
        viewMergeBinding.btMemberSave.run {
            getShowText("common_save", context)?.let { text = it }
        }
        viewMergeBinding.tvHistoryTitle.run {
            getShowText("health_goal_my", context)?.let { text = it }
        }
    }

    /**
     * Opens fragment type 0 with the weight goal, which is already in display units, and the
     * current weight converted by getShowWeightValue.
     */
    fun showWeightFragment() {
        replaceFragment(0, weightGoal, currentWeight.getShowWeightValue())
    }

    override fun initLanguage() {
        super.initLanguage()
        binding.run {
            rbGoalWeight.run {
                getShowText("personal_weight", context)?.let { text = it }
            }
            rbGoalBodyFat.run {
                getShowText("health_data_bfr", context)?.let { text = it }
            }
        }

    }

    /**
     * Does nothing unless the stored login bean has a userId. It then rewrites the database user's
     * ids. For example, if the database user has userId 7 and the token has 3, the result is
     * mainUserId 3, memberId 7 and userId 3. Later lookups and the weight-goal request rely on
     * this memberId.
     */
    fun init() {
        val healthHistoryDao = DbHelper.getInstance().healthHistoryDao
        val user: UserTokenBean? =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        this.user = DbHelper.getInstance().currentUser
        if (user?.userId != null) {
            val userId: Int = user.userId!!
            this.user?.mainUserId = userId
            this.user?.memberId = this.user?.userId
            this.user?.userId = userId
            val goalWeight = this.user?.goalWeight
            val goalWeightKg = this.user?.goalWeightKg
            val goalBfr = this.user?.goalBfr
            // Goals are stored at ten times their value, so a goalBfr of 225 becomes 22.5.
            if (null != goalBfr) {
                bodyFatGoal = goalBfr / 10.0f
            }
            // With unit setting 0, the tenfold goalWeight is used (650 becomes 65.0 before display
            // conversion). Otherwise goalWeightKg is taken as it is.
            if (MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0) == 0) {
                if (null != goalWeight) {
                    val `val` = goalWeight / 10.0f
                    weightGoal = `val`.getShowWeightValue()
                }
            } else {
                if (null != goalWeightKg) {
                    val valKg = goalWeightKg
                    weightGoal = valKg.getShowWeightValue()
                }
            }

            // The latest health record for the member gives the current weight and body fat, both
            // stored at ten times their value.
            val lastHealthHistoryDataByMemberId = this.user?.memberId?.let {
                healthHistoryDao?.getLastDataRealTime(it)
            }
            if (lastHealthHistoryDataByMemberId != null) {
                currentWeight = lastHealthHistoryDataByMemberId.weight / 10.0f
                currentBfr = lastHealthHistoryDataByMemberId.bfr / 10.0f
            }
            // Falls back to the profile weight when there is no record or the record's weight is
            // zero.
            if (currentWeight == 0.0f) {
                currentWeight = this.user?.weight!! / 10.0f
            }
            info(TAG, "init: $currentWeight")
            with(viewMergeBinding){
                // lastClick is captured by this one listener. It is set only when a click is
                // accepted, so a run of rapid taps is measured from the last accepted tap.
                var lastClick = 0L
                btMemberSave.setOnClickListener {
                    val gap = System.currentTimeMillis() - lastClick
                    info("FragmentUtils", "setSafeListener:gapss $gap 400")
                    // ignore repeated clicks within 400 ms; a negative gap does not block
                    if ((if (gap < 0L) 400L else gap) < 400L) {
                        return@setOnClickListener
                    }
                    lastClick = System.currentTimeMillis()
                    // Only a view tag that contains T6 sends a tracking event before the dialog
                    // opens.
                    if (it.tag != null && it.tag.toString().contains("T6")) {
                        pushEvent(
                            it.context,
                            it.tag.toString()
                        )
                    }
                    showChangeGoalDialog()
                }
                ivCancel.setOnClickListener {
                    finish()
                }
            }
            goalViewModel.run {
                // The goals held here follow whatever values are posted to the activity-scoped
                // GoalViewModel. The save logic reads these fields, not the LiveData.
                weightGoalValue.observe(this@GoalSettingActivity) {
                    weightGoal = it
                    enableSaveStauts()
                }
                bodyFatGoalValue.observe(this@GoalSettingActivity){
                    bodyFatGoal = it
                    enableSaveStauts()
                }
            }
            // Switching tabs rebuilds the fragment from the fields, so a goal posted through the
            // ViewModel survives the switch. Body fat values are passed without display
            // conversion.
            binding.rgGoal.setOnCheckedChangeListener { group, checkedId ->
                Log.i(TAG, "init: ${goalViewModel.weightGoalValue.value} ${goalViewModel.bodyFatGoalValue.value}", )

                if (checkedId == R.id.rbGoalBodyFat) {
                    replaceFragment(1, bodyFatGoal, currentBfr)
                } else {
                    showWeightFragment()
                }
            }
            enableSaveStauts()
        }
    }


    /**
     * Shows a one-button dialog whose action does nothing, so the user stays on the page to pick
     * another value.
     */
    fun showSameGoalTips(title: String) {
        val tips = "您设置的${title}目标与当前${title}一致,请重新设置"
        showConfirmMsgDialog(
            this,
            tips,
            getShowText("common_got_it") ?: "我知道了"
        ) { }
    }


    /**
     * dataType is recorded here, so saveGoalData follows whichever tab was shown last. commitNow
     * attaches the fragment at once, before this method returns.
     */
    fun replaceFragment(dataType: Int, goal: Float?, current: Float) {
        this.dataType = dataType
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, GoalFragment.newInstance(dataType, goal, current)).commitNow()
    }

    /**
     * The body fat path (any dataType other than 0) sends the whole user. The weight goal is
     * converted to upload units and multiplied by ten, and the body fat goal is multiplied by ten,
     * so 22.5 becomes 225. On code 0 the returned user is stored and the page closes with
     * RESULT_OK. Any other code leaves the page open.
     */
    private fun saveGoalData() {
        if (dataType == 0) {
            setWeightGoal()
            return
        }
        user?.run {
            weightGoal?.let {
                this.goalWeight = (it * 10).getUploadWeightValue().toInt()
            }
            bodyFatGoal?.let { this.goalBfr = (it * 10).toInt() }
            goalViewModel.updateGoal(this).observe(this@GoalSettingActivity) {
                if (it.code == 0) {
                    (it.content as User?)?.let { user ->
                        DbHelper.getInstance().userDao?.insert(user)
                    }
                    setResult(RESULT_OK, Intent())
                    finish()
                }

            }
        }
    }

    /**
     * 设置减脂目标
     */
    fun setWeightGoal() {
        // Nothing is sent when weightGoal is null. The request carries memberId, token and userId
        // from the user prepared in init, plus the goal in upload units.
        weightGoal?.let { weight ->
            val value = weight.getUploadWeightValue()
            val setWeightGoalBean = SetWeightGoalBean(
                null, user!!.memberId!!, user!!.token!!, user!!.userId).apply {
                goalWeightKg = value
            }
            goalViewModel.updateWeightGoal(setWeightGoalBean).observe(this@GoalSettingActivity) {
                if (it.code == 0) {
                    (it.content as SetGoalResult?)?.let {
                        info(TAG, "setWeightGoal: $it")
                        // The returned plan fields are copied onto a fresh copy of the current
                        // user read from the database, not onto this.user. That copy is then saved
                        // with insert.
                        val currentUser = DbHelper.getInstance().currentUser
                        currentUser?.run {
                            goalWeight = it.goalWeight
                            goalWeightKg = it.goalWeightKg
                            initiateWeight = it.initiateWeight
                            initiateWeightTime = it.initiateWeightTime
                            achieveWeight = it.achieveWeight
                            achieveWeightTime = it.achieveWeightTime
                            info(TAG,"setWeightGoal: ${it.achieveWeight} ${this.achieveWeight}")
                        }
                        info(TAG,"setWeightGoal: ${currentUser!!.achieveWeight}")
                        DbHelper.getInstance().userDao?.insert(currentUser)
                        setResult(RESULT_OK, Intent())
                        finish()
                    }
                }

            }
        }

    }

    /**
     * Checks run in order. A weight goal equal to the current display weight, or a body fat goal
     * equal to the current body fat, only shows a tip. If a stored goalWeight differs from the new
     * goal (upload units, times ten, rounded), control falls through to the new-plan dialog. Any
     * other case saves at once. For example, a stored 650 against a new goal of 60.0 that stays
     * 60.0 after conversion gives 600, which opens the dialog.
     */
    fun showChangeGoalDialog() {
        info(TAG,"showChangeGoalDialog: ${user!!.goalWeight}")
        when {
            currentWeight.getShowWeightValue() == weightGoal -> {
                showSameGoalTips(getShowText("personal_weight")?:"体重")
                return
            }
            currentBfr == bodyFatGoal -> {
                showSameGoalTips(getShowText("health_data_bfr")?:"体脂率")
                return
            }
            user!!.goalWeight != null && user!!.goalWeight != Math.round((weightGoal!! *10).getUploadWeightValue()) -> {
            }
            else ->{
                saveGoalData()
                return
            }
        }
        // Only the confirm action saves; the cancel action does nothing.
        showTitleDialog(this,
            getShowText("goal_new_plan")?:"开启新计划",
            getShowText("gaol_new_plan_prompt")?:"您设置了一个新目标，示例将为您开启一个新计划（初始体重和开始时间从今天开始），是否继续？",
            getCancelText(this),
            getShowText("goal_new_plan_confirm")?:"开启",
            {
                //取消
            }, {
                //确定
                viewMergeBinding.ivCancel.postDelayed({
                    // The save is posted through the cancel icon's view, so it runs 100 ms after
                    // the confirm tap rather than inside the dialog callback.
                    saveGoalData()
                }, 100)


            }
        )


    }

    fun enableSaveStauts() {
    }
}
