/*
 * Lets the user pick a weight or body-fat goal with two scale views, one for the whole part and
 * one for the tenths digit. newInstance packs the goal type, optional goal and current value into
 * arguments, and onViewCreated then calls init. init sets the scale range and fills arrayLimiter
 * with a healthy range, which must happen before any goal check reads it. Each scale change
 * rebuilds the goal as top + bottom / 10, posts it to the activity-scoped GoalViewModel and
 * refreshes the goal, difference and out-of-range tips.
 */
package com.jalralor.JalralorSmart.goal

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.activityViewModels
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getShowWeightLabel
import com.jalralor.JalralorSmart.utils.getShowWeightValue
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.view.MyTopWeightView
import com.jalralor.JalralorSmart.view.MyWeightView
import com.jalralor.account.R
import com.jalralor.account.databinding.GoalFragmentBinding
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class GoalFragment : BaseFragment<GoalFragmentBinding>(GoalFragmentBinding::inflate),
    MyWeightView.GoalUpdateListener,
    MyTopWeightView.TopGoalUpdateListener {

    companion object {
        /**
         * A goal type of 1 selects body fat and any other value selects weight; when goalValue is
         * null the key is left out of the bundle.
         */
        fun newInstance(goalType: Int,goalValue: Float?,currentValue: Float): GoalFragment {
            val goalFragment = GoalFragment()
            val bundle = Bundle()
            bundle.putInt("KEY_GOAL_TYPE",goalType)
            if (goalValue!=null){
                bundle.putFloat("KEY_GOAL_VALUE",goalValue)
            }
            bundle.putFloat("KEY_CURRENT_VALUE",currentValue)
            goalFragment.arguments = bundle
            return goalFragment
        }
    }
    private var goalType = 0
    private var goalValue: Float? = null
    private var maxValue = 0
    private var minValue = 0
    private var currentValue = 100.0f
    private var label = "kg"
    private var tipsString =""
    /**
     * Holds the healthy [lower, upper] bounds; both are zero until getAdviceWeight or getAdviceBfr
     * fills them.
     */
    private var arrayLimiter: Array<Float> = arrayOf(0.0f,0.0f)
    private val viewModel by activityViewModels<GoalViewModel>()
    private val TAG = "GoalFragment"
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
    }

    fun init(){
        val tvGoalCurrent = binding.tvGoalCurrent
        getShowText("health_goal_current", tvGoalCurrent.context)?.let { tvGoalCurrent.text = it }
        val tvGoal = binding.tvGoal
        getShowText("health_goal_distance", tvGoal.context)?.let { tvGoal.text = it }
        val tvGoalTarget = binding.tvGoalTarget
        getShowText("health_goal_goal", tvGoalTarget.context)?.let { tvGoalTarget.text = it }

        binding.myTopWeightView.goalValueListener = this
        binding.myGoalView.goalValueListener = this
        // Bundle.getFloat returns 0f for a missing key, so an absent goal arrives as 0f rather
        // than null, and updateGoalData shows 0f as unset ("--").
        goalType = arguments?.getInt("KEY_GOAL_TYPE")!!
        goalValue = arguments?.getFloat("KEY_GOAL_VALUE")
        currentValue = arguments?.getFloat("KEY_CURRENT_VALUE")!!
        // The range and label must be set here because initData copies minValue and maxValue into
        // the top scale right after.
        if (goalType == 1){
            initBodyFatData()
        }else{
            initWeightData()
        }
        initData()
        hiddenLimitedTips()
        updateGoalData(goalValue, currentValue)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun initViewModel() {
    }

    /**
     * 体重
     */
    fun initWeightData() {
        // A stored unit of 1 widens the range to 22..440; 0 or any other value uses 10..200.
        when(MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0)){
            0 -> {
                minValue = 10
                maxValue = 200
            }
            1 -> {
                minValue = 22
                maxValue = 440
            }
            else ->{
                minValue = 10
                maxValue = 200
            }
        }
        label = requireContext().getShowWeightLabel()
        getAdviceWeight()
    }

    /**
     * 体脂
     */
    fun initBodyFatData() {
        minValue = 5
        maxValue = 75
        label = getString(R.string.bodyFatLabel)
        getAdviceBfr()
    }

    /**
     * 初始化数据
     */
    fun initData() {
        // A selection already on the top scale is kept; only an unset (0f) one is moved to the
        // range minimum.
        if (binding.myTopWeightView.selectedValue==0.0f){
            binding.myTopWeightView.selectedValue = minValue.toFloat()
        }
        binding.myTopWeightView.minValue = minValue
        binding.myTopWeightView.maxValue = maxValue
        // 按小数点拆分目标值，分别设置到两个刻度尺
        goalValue?.let {
            // Splits the float's text at the decimal point, so 65.5 gives 65 on the top scale and
            // 5 on the tenths scale.
            val weightTarget = goalValue.toString().split(".")
            val weightTop = weightTarget[0]
            val weightBottom = weightTarget[1]
            binding.myTopWeightView.setCurrentValue(weightTop.toFloat())
            binding.myGoalView.setCurrentValue(weightBottom.toFloat())
        }
        binding.tvCurrentLabel.text = label
        binding.tvGoalLabel.text = label
        binding.tvDifLabel.text = label
    }


    /**
     * 体重/体脂（小数点之前）
     */
    override fun onTopGoalValueUpdate(value: Float) {
        super.onTopGoalValueUpdate(value)
        updateGoalValue(value,binding.myGoalView.selectedValue)
    }
    fun updateGoalValue(topValue: Float,goalSelected: Float){
        // The tenths scale holds a single digit, so a top value of 65 with a bottom value of 5
        // gives 65.5. Body-fat goals go to one LiveData and weight goals to the other.
        val goal = topValue + goalSelected / 10
        if (goalType == 1){
            viewModel.bodyFatGoalValue.postValue(goal)
        }else{
            viewModel.weightGoalValue.postValue(goal)
        }
        // Only the goal changes here; the current value stays the one taken from the arguments.
        updateGoalData(goal, currentValue)
    }

    /**
     * 体重/体脂（小数点之后）
     */
    override fun onGoalValueUpdate(value: Float) {
        super.onGoalValueUpdate(value)
        updateGoalValue(binding.myTopWeightView.selectedValue,value)
    }

    fun checkGoalValue(value: Float){
        // topDf is negative when the goal is below the lower bound, and bottomDf is negative when
        // it is above the upper bound. If neither is negative, the tips view is hidden.
        var topDf = value - arrayLimiter[0]
        var bottomDf = arrayLimiter[1] - value
        if (topDf<0 || bottomDf<0){
            var topDfPercent = topDf / arrayLimiter[0]
            var bottomDfPercent = bottomDf / arrayLimiter[1]
            val tipsWeightOut = getShowText("goal_weight_out_ranges")
                ?: "当前目标设置超出健康范围，建议修改目标"
            var tipsSubstring = tipsWeightOut
            // Body fat counts as radical at 10 or more points outside the range, so with limits
            // 10..21 a goal of 33 gives bottomDf -12. Weight counts as radical at 10% or more, so
            // with limits 48.6..59.4 a goal of 43 gives -5.6/48.6 ≈ -0.115.
            if (goalType == 1){
                if (topDf<=-10||bottomDf<=-10){
                    tipsSubstring = getShowText("health_goal_weight_radical_tips")
                        ?: "当前目标设置过于激进，建议拆分为阶段性目标"
                }
            }else{
                if (topDfPercent<=-0.1||bottomDfPercent<=-0.1){
                    tipsSubstring = getShowText("health_goal_weight_radical_tips")
                        ?: "当前目标设置过于激进，建议拆分为阶段性目标"
                }
            }

            showLimitedTips(tipsSubstring)

        }else {
            hiddenLimitedTips()
        }
    }

    /**
     * 显示目标值和差值
     *     goal 目标值
     *     current 当前值
     */
    fun updateGoalData(goal: Float?,current: Float){
        // A goal of 0f is treated as no goal, the same as null.
        if (goal!=null&&goal!=0f){
            checkGoalValue(goal)
            this.goalValue = goal
            // 高精度浮点数计算
            val bdGoal = BigDecimal(goal.toString())
            val bdCurrent = BigDecimal(current.toString())
            val bdResult = bdGoal.subtract(bdCurrent)
            if (current == 0f){
                binding.tvDifValue.text = "--"
            }else{
                binding.tvDifValue.text = bdResult.toString()
            }
            binding.tvGoalValue.text = goal.toString()
        }else{
            binding.tvDifValue.text = "--"
            binding.tvGoalValue.text = "--"
        }
        showCurrentValue(current)
    }

    fun showCurrentValue(currentValue:Float){
        info(TAG, "showCurrentValue: $currentValue")
        binding.tvCurrentValue.text = if (currentValue==0f) "--" else currentValue.toString()
    }

    /** 获取目标体重建议 */
    fun getAdviceWeight(){
        // Falls back to gender 0 and stature 160 when there is no current user. The suggested
        // weight is (stature - 70) * 0.6, or (stature - 80) * 0.7 for gender 1: 160 cm gives 54.0,
        // and 175 cm with gender 1 gives 66.5.
        val user = DbHelper.getInstance().currentUser
        val gender = user?.gender ?: 0
        val stature = user?.stature ?: 160
        var weightMin = stature - when(gender){
            1 -> 80
            else -> 70
        }
        var weightBai = when(gender){
            1 -> 0.7f
            else -> 0.6f
        }
        val minValue = getShowWeightValue(weightMin * weightBai)
        val weightFormat = getString(R.string.weight_goal_format)
        showGoalTips(minValue,weightFormat)
    }

    /** 获取体脂目标建议 */
    fun getAdviceBfr(){
        // Unlike getAdviceWeight, this one needs a current user to exist.
        val user = DbHelper.getInstance().currentUser!!
        val gender = user.gender
        // Age defaults to 20 without a birthday. Otherwise the birthday is parsed as yyyy-MM-dd
        // and the age is the difference in calendar years only, ignoring month and day.
        var age = 20
        val birthday = user.birthday
        if (birthday!=null){
            var sdf = SimpleDateFormat("yyyy-MM-dd")
            val birthdayDate = sdf.parse(birthday)
            var cal = Calendar.getInstance()
            val currentYear = cal[Calendar.YEAR]
            cal = Calendar.getInstance()
            cal.time = birthdayDate
            val birthdayYear = cal[Calendar.YEAR]
            age = currentYear - birthdayYear
            Log.i(TAG, "getAdviceBfr: $age")
        }
        var manBfr = arrayOf("10,21", "11,22", "13,24")
        var womanBfr = arrayOf("20,34", "21,35", "22,36")
        val bfrDefault = when(gender){
            1 -> manBfr
            else -> womanBfr
        }
        // 健康体脂范围（下限,上限），按年龄段取值
        val s = when(age){
            in (0..39) -> bfrDefault[0]
            in (40..59) -> bfrDefault[1]
            in (60..99) -> bfrDefault[2]
            else -> bfrDefault[2]
        }.replace("、", ",").replace("，", ",").split(",")
        // The bounds come from the band for the user's age and gender; for example, gender 1 at
        // age 45 picks "11,22", so the limits are 11..22. Ages of 60 and above, and any other age
        // outside the listed bands, use the last band.
        arrayLimiter[0] = s[0].toFloat()
        arrayLimiter[1] = s[1].toFloat()
        val tipsBfr = getShowText("health_goal_bfr_tips")

        // The format-string text is shown first and is replaced only when getShowText returns a
        // tip prefix.
        binding.tvGoalTips.text = String.format(getString(R.string.bfr_goal_format),s[0],s[1])
        tipsBfr?.let {
            binding.tvGoalTips.text = "$tipsBfr"+s[0]+"%-"+s[1]+"%"
        }
    }

    /**
     * Takes ±10% around the suggestion, so 54.0 gives 48.6..59.4. The UK NumberFormat with one
     * fraction digit writes a '.' decimal point that toFloat can parse, and the limits store these
     * rounded numbers so that checks match the shown range.
     */
    fun showGoalTips(value: Float,formatString: String){
        val ratio = 0.1f
        val down = value - value * ratio
        val up = value + value * ratio
        val format: NumberFormat = NumberFormat.getInstance(Locale.UK)
        format.maximumFractionDigits = 1
        arrayLimiter[0] = format.format(down).toFloat()
        arrayLimiter[1] = format.format(up).toFloat()
        val tipsWeight = getShowText("health_goal_weight_tips")
        binding.tvGoalTips.text = String.format(formatString,format.format(down),format.format(up))
        tipsWeight?.let {
            binding.tvGoalTips.text = "$tipsWeight:"+
                    format.format(down) + requireContext().getShowWeightLabel()+"-" +
                    format.format(up) + requireContext().getShowWeightLabel()
        }
        Log.i(TAG, "getAdviceValue:$value ${down} $up ${value * ratio}")
    }

    fun showLimitedTips(tipsString:String){
        binding.goalTipsView.visibility = View.VISIBLE
        binding.goalTipsView.tipsString = tipsString
        // postInvalidate asks the view to redraw, so the new tipsString appears even when the view
        // was already visible.
        binding.goalTipsView.postInvalidate()
    }

    fun hiddenLimitedTips(){
        binding.goalTipsView.visibility = View.GONE
    }

}
