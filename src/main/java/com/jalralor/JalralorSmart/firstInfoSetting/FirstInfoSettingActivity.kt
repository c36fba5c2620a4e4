/*
 * Collects a new user's gender, birthday, height, weight and career, then sends them off to
 * complete the profile. Each field row opens a picker whose callback stores the chosen value in a
 * field and re-runs checkBtNextStatus, which enables the next button only when gender, height,
 * weight and birthday are all set. The next button runs setUserInfo, which loads the stored User
 * for the logged-in id, copies the chosen values onto it and passes it to the view model. The
 * observer registered in init dismisses the progress dialog and, on code 0, saves the returned
 * user locally and opens the home page.
 */
package com.jalralor.JalralorSmart.firstInfoSetting

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import com.ralravan.common.router.CommonRouterManger
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopupext.listener.CommonPickerListener
import com.lxj.xpopupext.listener.TimePickerListener
import com.lxj.xpopupext.popup.CommonPicker2Popup
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getLoginControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowHeightString
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getShowWeightLabel
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showBirthdayPicker
import com.jalralor.JalralorSmart.utils.showCareerPicker
import com.jalralor.JalralorSmart.utils.showEnHeightPicker
import com.jalralor.JalralorSmart.utils.showHeightPicker
import com.jalralor.JalralorSmart.utils.showWeightPicker
import com.jalralor.account.R
import com.jalralor.account.databinding.ActivityFirstInfoSettingBinding
import com.tencent.mmkv.MMKV
import me.jessyan.autosize.internal.CustomAdapt
import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Registered as an ARouter destination, so other modules open it by this path string rather than
 * by class.
 */
@Route(path = "/module_account/FirstInfoSettingActivity")
class FirstInfoSettingActivity :
    BaseActivity<ActivityFirstInfoSettingBinding>(ActivityFirstInfoSettingBinding::inflate),
    CustomAdapt {
    /**
     * Height is kept in whole centimetres; both picker callbacks convert to centimetres before
     * storing here.
     */
    var userHeight = 0
    /**
     * Weight is kept in kilograms, rounded to one decimal when it comes from a pound value, and 0f
     * means nothing has been picked yet.
     */
    var userWeight = 0f
    var userBirthday: Date? = null
    /**
     * Starts at 1, so the gender check in checkBtNextStatus already passes before any button is
     * tapped; the female button flips it between 1 and 2.
     */
    var userGender = 1
    var userCareer = ""
    var tempBirthday: Date? = null
    var tempGender = 0

    val viewModel by viewModels<FirstInfoSettingViewModel>()
    /**
     * Kept after the first weight pick so showWeightPicker can re-show the same popup instead of
     * building a new one.
     */
    private var weightPicker: CommonPicker2Popup? = null
    /**
     * The display label of the last chosen career, passed back to the career picker so it opens on
     * that item.
     */
    var careerString = ""

    private val defaultHeight = "170"
    private val defaultWeight = "70"
    private val defaultBirthday = "1990-01-01"

    /**
     * Assigned at the end of init; reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultBirthdayDate: Date
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPageViewName("LoginPage", "UserInfoInputPage"))
        setStatusBarDarkMode(false, 0)
        init()
    }

    //防止重复点击，两次点击间隔不足400毫秒时忽略
    private fun View.setSafeListener(action: () -> Unit) {
        // Each view that gets this listener has its own lastClick, held in the closure, so
        // throttling one view does not block another.
        var lastClick = 0L
        setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, as when the system clock is set back, is treated as 400 ms so the
            // click goes through instead of being blocked until the clock catches up.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // Views whose tag contains "T6" also report that tag as an event before the action
            // runs.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            action()
        }
    }

    fun init() {
        // Each text is replaced only when getShowText returns a value, so the layout's own text
        // stays in place when a key has no entry.
        getShowText("first_setting_title", binding.tvWelcome.context)?.let { binding.tvWelcome.text = it }
        getShowText("first_setting_subtitle", binding.tvWelcomeSub.context)?.let { binding.tvWelcomeSub.text = it }

        getShowText("warranty_info_select", binding.tvFisrtBirthday.context)?.let { binding.tvFisrtBirthday.text = it }
        getShowText("warranty_info_select", binding.tvFisrtHeight.context)?.let { binding.tvFisrtHeight.text = it }
        getShowText("warranty_info_select", binding.tvFirstWeight.context)?.let { binding.tvFirstWeight.text = it }
        getShowText("warranty_info_select", binding.tvFirstCareer.context)?.let { binding.tvFirstCareer.text = it }
        getShowText("first_setting_button_text", binding.btFirstSetNext.context)?.let { binding.btFirstSetNext.text = it }

        getShowText("personal_career", binding.tvCareerTitle.context)?.let { binding.tvCareerTitle.text = it }
        getShowText("personal_weight", binding.tvWeightTitle.context)?.let { binding.tvWeightTitle.text = it }
        getShowText("personal_stature", binding.tvHeightTitle.context)?.let { binding.tvHeightTitle.text = it }
        getShowText("personal_birthday", binding.tvBirthdayTitle.context)?.let { binding.tvBirthdayTitle.text = it }
        // The gender labels fall back to fixed literals when no localized text is found.
        binding.btGenderMale.text = getShowText("personal_gender_male") ?:"男"
        binding.btGenderFemale.text = getShowText("personal_gender_female") ?:"女"

        //布局延伸到状态栏下方
        binding.ConstraintLayout.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Every row goes through setSafeListener, so a fast second tap within 400 ms cannot open a
        // second picker.
        binding.userInfoRlWeight.setSafeListener {
            pushEvent(this, getLoginControlTag("WeightClick"))
            showWeightPicker()

        }
        binding.userInfoRlHeight.setSafeListener {
            pushEvent(this, getLoginControlTag("HeightClick"))
            showHeightPicker()
        }

        binding.userInfoRlBirthday.setSafeListener {
            pushEvent(this, getLoginControlTag("BirthdayClick"))
            showBirthdayPicker()
        }

        binding.userInfoRlCarerr.setSafeListener {
            pushEvent(this, getLoginControlTag("CareersClick"))
            showCareerDialog()
        }

        binding.btFirstSetNext.setSafeListener {
            pushEvent(this, getLoginControlTag("EnterHomeClick"))
            setUserInfo()
        }
        // This keeps the gender this button shows, without toggling, and leaves the button icons
        // and labels as they are.
        binding.btGenderMale.setSafeListener {
            checkBtNextStatus(userGender, userHeight, userWeight, userBirthday)
            pushEvent(this, getLoginControlTag("GenderClick"))
        }

        binding.btGenderFemale.setSafeListener {
            pushEvent(this, getLoginControlTag("GenderClick"))
            // Any value other than 2, including the starting 1, becomes 2, and 2 becomes 1.
            userGender = if (userGender == 2) 1 else 2
            checkBtNextStatus(userGender, userHeight, userWeight, userBirthday)

            tempGender = userGender
            tempGender = userGender
            // The two buttons swap labels as well as icons: with 2 the male button shows the
            // female label and the highlighted female icon, so the first button always shows the
            // selected gender highlighted.
            when (userGender) {
                2 -> {
                    val drawable =
                        resources.getDrawable(R.drawable.login_female_hover)
                    val drawable2 =
                        resources.getDrawable(R.drawable.login_male)
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so each
                    // icon is sized to its own minimum width and height first.
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    drawable2?.setBounds(
                        0,
                        0,
                        drawable2.minimumWidth,
                        drawable2.minimumHeight
                    )
                    binding.btGenderMale.text = getShowText("personal_gender_female") ?:"女"
                    binding.btGenderFemale.text = getShowText("personal_gender_male") ?:"男"
                    binding.btGenderMale.setCompoundDrawables(null, drawable, null, null)
                    binding.btGenderFemale.setCompoundDrawables(
                        null,
                        drawable2,
                        null,
                        null
                    )

                }

                else -> {
                    val drawable =
                        resources.getDrawable(R.drawable.login_male_hover)
                    val drawable2 =
                        resources.getDrawable(R.drawable.login_female)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    drawable2?.setBounds(
                        0,
                        0,
                        drawable2.minimumWidth,
                        drawable2.minimumHeight
                    )
                    binding.btGenderMale.text = getShowText("personal_gender_male") ?:"男"
                    binding.btGenderFemale.text = getShowText("personal_gender_female") ?:"女"
                    binding.btGenderMale.setCompoundDrawables(null, drawable, null, null)
                    binding.btGenderFemale.setCompoundDrawables(
                        null,
                        drawable2,
                        null,
                        null
                    )
                }
            }

        }

        // Any response dismisses the progress dialog, but only code 0 moves on; any other code
        // leaves the user on this page with the fields still filled.
        viewModel.setUserData.observe(this) {
            disMissProgressDialog()
            if (it.code == 0) {
                // The response content is cast to User, and a null user skips the local save but
                // still goes on to the next page.
                val user = it.content as User?
                if (user != null){
                    DbHelper.getInstance().userDao!!.insert(user)
                }
                toNextPage()
            }

        }
        defaultBirthdayDate = SimpleDateFormat("yyyy-MM-dd").parse(defaultBirthday)

    }
    fun getCareerType(careerString: String): String {
        // Matches by comparing the localized label of each configured career with the shown
        // string, returning the first match's type, or "" when no config or label matches.
        for (career in DbHelper.getInstance().linkConfigBean?.career ?: listOf()) {
            if (getShowText(getLanguageKey(career.labelKey)) == careerString) {
                return career.type ?: ""
            }
        }
        return ""
    }

    private val TAG = "FirstInfoSettingActivit"
    fun showCareerDialog() {
        showCareerPicker(this,careerString,object : CommonPickerListener{
            override fun onItemSelected(position: Int, value: String?) {
               info(TAG,"onItemSelected: $value")
                // A null pick leaves the previous career, label and type untouched.
                if (value == null){
                    return
                }
                careerString = value
                // The server gets the career type, not the shown label, so a label with no match
                // in the config gives an empty type, which setUserInfo then skips.
                userCareer = getCareerType(careerString)
                binding.tvFirstCareer.text = careerString
            }
            override fun onCancel() {
            }
        })

    }

    // 设置用户信息并提交
    fun setUserInfo() {
        // Nothing happens, and no progress dialog is shown, when there is no saved login result,
        // its userId is null, or no User with that id is stored.
        MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)?.let { bean ->
            val userId = bean.userId
            if (userId != null){
                val user = DbHelper.getInstance().userDao?.getUser(userId)
                user?.let {
                    it.memberId = bean.userId
                    it.token = bean.token
                    // The birthday is read back from the label text, which showBirthday fills with
                    // the yyyy-MM-dd form of the chosen date.
                    it.birthday = binding.tvFisrtBirthday.text.toString()
                    // Weight is sent as tenths of a kilogram: 68.0 kg is sent as 680.
                    it.weight = (userWeight * 10).toInt()
                    it.stature = userHeight
                    it.gender = userGender
                    // The stored career is kept unless a career with a known type was picked on
                    // this page.
                    if (!TextUtils.isEmpty(userCareer)){
                        it.career = userCareer
                    }
                    // Locale.US keeps the digits ASCII whatever the device locale.
                    it.infoCompleteTime =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
                    Log.i(TAG, "setUserInfo: ${it.birthday} ${it.weight} ${it.stature} ${it.gender}")
                    // The observer set up in init dismisses this dialog when the response arrives.
                    showProgressDialog("")
                    viewModel.setUserInfo(it)
                }
            }
        }
    }

    //选择出生日期
    fun showBirthdayPicker() {
        // The picker opens on the last confirmed birthday, or on its own default when userBirthday
        // is still null.
        showBirthdayPicker(userBirthday, this, object : TimePickerListener {
            override fun onTimeConfirm(date: Date?, v: View?) {
                Log.i(TAG, "onTimeConfirm: ${date?.toLocaleString()}")
                // A null date is passed on too, and showBirthday returns early for it without
                // changing anything.
                tempBirthday = date
                showBirthday(tempBirthday)

            }

            override fun onTimeChanged(date: Date?) {

            }
        })
    }

    //选择身高
    fun showHeightPicker() {
        // The suggested height depends on account type and gender: a gender of 1 gets 180 on an
        // email account and 170 otherwise, any other gender gets 10 less.
        val default = if (isEmailAccount()) {
            if (userGender == 1) "180" else "170"
        } else {
            if (userGender == 1) "170" else "160"
        }
        // A stored unit of 1 picks the feet-and-inches picker; when nothing is stored, email
        // accounts default to 1 and others to 0.
        if (MMKV.defaultMMKV().decodeInt(
                "KEY_UNIT_MEASURE",
                if (isEmailAccount()) 1 else 0
            ) == 1
        ) {
            showEnHeightPicker(this, getShowHeightString(userHeight,this), getShowHeightString(default.toInt(),this)) { first, second ->
                val i = (first!!.toInt() * 30.48f + second!!.toInt() * 2.54f).toInt()
                userHeight = i
                checkBtNextStatus(
                    userGender, userHeight,
                    userWeight, userBirthday
                )
                binding.tvFisrtHeight.text = getShowHeightString(userHeight,this).toString()
                binding.tvFisrtHeight.setTextColor(Color.WHITE)
            }
        } else {
            showHeightPicker(this, userHeight.toString(), default, object : CommonPickerListener {
                override fun onItemSelected(position: Int, value: String?) {
                    // The metric picker's value is already in centimetres and is stored as it is.
                    userHeight = value!!.toInt()
                    checkBtNextStatus(
                        userGender, userHeight,
                        userWeight, userBirthday
                    )
                    binding.tvFisrtHeight.text = getShowHeightString(userHeight,this@FirstInfoSettingActivity).toString()
                    binding.tvFisrtHeight.setTextColor(Color.WHITE)
                }

                override fun onCancel() {
                }
            })
        }
    }

    //选择体重
    fun showWeightPicker() {
        // The suggested weight follows the same rule as height: a gender of 1 gets 75 on an email
        // account and 70 otherwise, any other gender gets 60 or 55.
        val default = if (isEmailAccount()) {
            if (userGender == 1) {
                "75"
            } else {
                "60"
            }
        } else {
            if (userGender == 1) {
                "70"
            } else {
                "55"
            }
        }
        // The cached popup is re-shown only once a weight has been stored; while userWeight is
        // still 0f a new popup replaces it.
        weightPicker?.let {
            if (userWeight != 0f){
                it.show()
                return
            }
        }

        // The two picker parts are joined into one string before parsing, and the label shows that
        // joined text with the unit label, not the converted kilograms.
        weightPicker = showWeightPicker(this, userWeight.toString(), default) { integer, weight ->
            val score = "$integer$weight"
            val showWeight: String = getShowWeightLabel(this@FirstInfoSettingActivity)
            // Unlike the height picker, this read defaults to 0 when no unit is stored, so the
            // value is taken as kilograms.
            if (MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0) == 1) {//磅
                // Pounds become kilograms rounded half-up to one decimal: 150 lb gives 68.0385,
                // stored as 68.0.
                userWeight = BigDecimal(("$integer$weight".toFloat() * 0.45359f).toDouble()).setScale(
                    1,
                    BigDecimal.ROUND_HALF_UP
                )
                    .toFloat()
            } else {
                userWeight = "$integer$weight".toFloat()
            }
            info(TAG, "showWeightPicker: $userWeight")
            checkBtNextStatus(
                userGender, userHeight,
                userWeight, userBirthday
            )
            binding.tvFirstWeight.text = score + showWeight
            binding.tvFirstWeight.setTextColor(Color.WHITE)

        }
    }

    fun checkBtNextStatus(
        userGender: Int,
        userHeight: Int,
        userWeight: Float,
        userBirthday: Date?
    ) {

        // toInt truncates, so a weight below 1 kg counts as not set and keeps the button disabled.
        binding.btFirstSetNext.isEnabled =
            (userGender != 0 && userHeight != 0 && userWeight.toInt() != 0 && userBirthday != null)
    }

    fun toNextPage(){
        val data = ActionData()
        // A LOG_OUT action is posted on RxBus before the home page is opened.
        data.action = "LOG_OUT"
        RxBus.getInstance().post(data)

        CommonRouterManger.getInstance().navigationActivity("/app/HomePageActivity")

    }

    @SuppressLint("SetTextI18n")
    fun showBirthday(date: Date?) {
        // A cancelled or empty pick leaves the stored birthday and label as they are.
        if (date == null) {
            return
        }
        userBirthday = date
        // The US locale keeps the yyyy-MM-dd text in ASCII digits, which matters because
        // setUserInfo sends this text as the birthday.
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val birthdayString = format.format(date)
        binding.tvFisrtBirthday.text = birthdayString
        binding.tvFisrtBirthday.setTextColor(Color.WHITE)
        checkBtNextStatus(userGender, userHeight, userWeight, userBirthday)

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * AutoSize scales this screen against a 667 dp design size.
     */
    override fun getSizeInDp(): Float {
        return 667F
    }

    /**
     * Returning false makes that 667 dp size apply to screen height instead of width.
     */
    override fun isBaseOnWidth(): Boolean {
        return false
    }
}
