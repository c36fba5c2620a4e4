/*
 * Shows a user's profile as a list of editable rows (avatar, nickname, gender, birthday, height,
 * weight, career) and sends each change to the server through EditUserInfoViewModel. The user
 * arrives as JSON in the arguments. For the main user, the rows are refreshed from a database
 * LiveData and a successful save is written back to the database; for any other user, the rows are
 * built once from the argument. Every picker callback updates the row text, then the matching User
 * field, then calls updateUserInfoToServer. Avatar changes go from a camera or album launcher to
 * cropImage, then onActivityResult, then startUpload, which saves the new path; an MMKV unit flag
 * of 1 switches the height and weight pickers to imperial input.
 */
package com.jalralor.JalralorSmart.userInfo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopupext.listener.CommonPickerListener
import com.lxj.xpopupext.listener.TimePickerListener
import com.permissionx.guolindev.callback.RequestCallback
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.dialog.NickNameDialog
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.ResetDeviceBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserInfoMultiItemEntity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.mainPage.utils.SignPicListener
import com.jalralor.JalralorSmart.mainPage.utils.getUploadSignAddress
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.BottomAnimator
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.createImagePathUri
import com.jalralor.JalralorSmart.utils.getIconRootPath
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getMemberIconPath
import com.jalralor.JalralorSmart.utils.getSelectRegion
import com.jalralor.JalralorSmart.utils.getShowHeightString
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getShowWeightString
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isNightMode
import com.jalralor.JalralorSmart.utils.openCameraImage
import com.jalralor.JalralorSmart.utils.openLocalImage
import com.jalralor.JalralorSmart.utils.requestScanPermission
import com.jalralor.JalralorSmart.utils.showBirthdayPicker
import com.jalralor.JalralorSmart.utils.showCareerPicker
import com.jalralor.JalralorSmart.utils.showConfirmMsgDialog
import com.jalralor.JalralorSmart.utils.showEnHeightPicker
import com.jalralor.JalralorSmart.utils.showGenderPicker
import com.jalralor.JalralorSmart.utils.showHeightPicker
import com.jalralor.JalralorSmart.utils.showWeightPicker
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.JalralorSmart.view.IconDialog
import com.jalralor.account.R
import com.jalralor.account.databinding.FragmentUserInfoEditBinding
import com.tencent.mmkv.MMKV
import com.cynolix.smart.userInfo.CustomCorpActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.FileUtils
import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserInfoEditFragment :
    BaseFragment<FragmentUserInfoEditBinding>(FragmentUserInfoEditBinding::inflate) {
    private val TAG = "UserInfoEditFragment"

    private lateinit var memberInfoAdapter: UserInfoEditAdapter
    /**
     * Crop input for a camera shot; toCamera sets it before the camera opens, and launcherCamera
     * reads it when the camera returns.
     */
    var cameraUri: Uri? = null
    /**
     * Crop output file, created by getAvatarUri just before each crop starts.
     */
    private var iconUri: Uri? = null
    /**
     * File name used as the remote avatar name in onActivityResult. getAvatarUri sets it for a new
     * crop, and updateUserInfo sets it from the stored avatar path.
     */
    private var avatarName: String? = null
    val editUserInfoViewModel: EditUserInfoViewModel by viewModels()
    /**
     * True only when the passed user has isMain true; it selects the database-backed branch in
     * init.
     */
    private var isShowIcon=false
    /**
     * infoType of the last tapped row. showEditInfoDialog reads it after a successful save to
     * decide on the desk query and the tip dialog.
     */
    private var editInfoType=0
    /**
     * 头像拍照
     */
    val launcherCamera =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The camera has already written into cameraUri, so only a new output file is
                // needed. For userId 12 the name is "12_<millis>.jpg"; with no user it begins with
                // "null_".
                val userId = userInfo?.userId
                val timestamp = System.currentTimeMillis()
                iconUri = getAvatarUri("${userId}_${timestamp}.jpg")
                cropImage(cameraUri, iconUri)
                Log.i(TAG, "ok: ")
            }

        }

    private val launcherAlbum =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                Log.i(TAG, "ok: ")
                // The picked image comes back as result.data?.data. If it is null, cropImage gets
                // a null input URI.
                val userId = userInfo?.userId
                val timestamp = System.currentTimeMillis()
                iconUri = getAvatarUri("${userId}_${timestamp}.jpg")
                val data = result.data
                cropImage(data?.data, iconUri)
            }
        }


    fun init(){
        // The login bean is read once here and used later in the codeData observer to put the
        // token on the saved user.
        val userToken =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        memberInfoAdapter = UserInfoEditAdapter()
        // The key "param1" is filled by newInstance; without it, userInfo stays null and no rows
        // are built.
        var userJson = arguments?.getString("param1")
        userJson?.let {
            userInfo = Gson().fromJson(userJson, User::class.java)
        }
        userInfo?.let {
            // This throws if isMain is null. Only the main user gets the database observer and
            // the save-result handling below.
            isShowIcon = it.isMain!!
        }

        val manager = LinearLayoutManager(requireContext())
        val dataList = ArrayList<UserInfoMultiItemEntity>()
        if (isShowIcon) {
            val title0 = resources.getString(R.string.userIcon)
            dataList.add(UserInfoMultiItemEntity(title0, "", UserInfoMultiItemEntity.INFO_ICON, 0))
            // Each emission replaces userInfo and rebuilds every row. A save inserted into the
            // database below therefore comes back through this observer.
            val mainUserData = DbHelper.getInstance().userDao?.loadMainUser()
            mainUserData?.let { data ->
                data.observe(viewLifecycleOwner) { user ->
                    userInfo = user
                    updateUserInfo(userInfo!!)
                }
            }

            // Localized failure text, with a built-in fallback when the key has no text.
            var showText1 = getShowText("user_edit_failed")
            val errorInfo = showText1?:"用户信息修改失败"
            // On an "ERROR" bus event, the rows are rebuilt from the last database value, so edits
            // shown on screen but not saved are reverted.
            LiveDataBus.get().with("ERROR", ActionData::class.java)
                .observe(viewLifecycleOwner) {
                    (requireActivity() as BaseActivity<*>).showCenterToast(errorInfo)
                    updateUserInfo(mainUserData?.value!!)
                }

            // Code 0 with content and a token: the token is copied onto the returned user, the
            // user is inserted (which refreshes the rows through the observer above), and then the
            // tip dialog is considered. Missing content or token does nothing. Any other code
            // shows the toast and reverts the rows.
            editUserInfoViewModel.codeData.observe(viewLifecycleOwner) {
                    if(it.code == 0) {
                        val token = userToken?.token
                        val content = it.content ?: return@observe
                        if (token == null) return@observe
                        content.token = token
                        DbHelper.getInstance().userDao?.insert(content)
                        showEditInfoDialog()

                    }else{
                        (requireActivity() as BaseActivity<*>).showCenterToast(errorInfo)
                        updateUserInfo(mainUserData?.value!!)
                    }

            }
        } else {
            // Other users get rows built once. Their save results are not observed here, so the
            // rows are never reverted.
            userInfo?.let { updateUserInfo(it) }
        }

        // editInfoType is recorded before dispatch so a later save result knows which field
        // changed. Gender, and any type not listed, falls to else.
        memberInfoAdapter.setOnItemClickListener { adapter, view, position ->

            editInfoType= memberInfoAdapter.data[position].infoType
            when (memberInfoAdapter.data[position].infoType) {
                UserInfoMultiItemEntity.INFO_ICON -> {//头像
                    showIconDialog()
                }
                UserInfoMultiItemEntity.INFO_NICKNAME -> {//姓名
                    showNickName()
                }
                UserInfoMultiItemEntity.INFO_BIRTHDAY -> {//生日
                    showBirthdayDialog()
                }
                UserInfoMultiItemEntity.INFO_HEIGHT -> {//身高
                    showHeightDialog()
                }
                UserInfoMultiItemEntity.INFO_WEIGHT -> {//体重
                    showWeightDialog()
                }
                UserInfoMultiItemEntity.INFO_CONTENT -> {

                }
                UserInfoMultiItemEntity.INFO_CAREER->{//职业
                    // The row's current display text is passed as the picker's initial selection.
                    showCareerDialog(memberInfoAdapter.data[position].value)
                }
                else -> {//性别
                    showGender()
                }
            }
        }
        binding.recyclerViewMemberEdit.addItemDecoration(
            UserInfoItemDecoration(
                requireContext()
            )
        )
        binding.recyclerViewMemberEdit.layoutManager = manager
        binding.recyclerViewMemberEdit.adapter = memberInfoAdapter
    }


    /**
     * Index 7 is the career row in the order updateUserInfo builds: icon, nickname, content,
     * gender, birthday, height, weight, career. The picked label is mapped back to a type code; if
     * no label matches, career becomes "".
     */
    fun showCareerDialog(value: String) {
        showCareerPicker(requireContext(), value,object :CommonPickerListener{
            override fun onItemSelected(position: Int, s: String?) {
                info(TAG,"onItemSelected: $s")
                if (s != null) {
                    memberInfoAdapter.data[7].value=s
                    memberInfoAdapter.notifyDataSetChanged()
                    userInfo?.career= getCareerType(s)
                    updateUserInfoToServer()
                }

            }

            override fun onCancel() {

            }

        })
    }

    /**
     * Blank values become ""; content rows use 1 as the last argument, where the icon row uses 0
     * and the content row 6.
     */
    fun getContentItem(title: String?, value: String, type: Int): UserInfoMultiItemEntity {
        return UserInfoMultiItemEntity(
            title, if (value.isNullOrEmpty()) "" else value, type, 1
        )
    }


    /**
     * Also records fileName in avatarName, so the later upload uses the same name. It creates an
     * empty file under the icon root so the crop activity has a target to write to.
     */
    fun getAvatarUri(fileName: String): Uri {
        avatarName = fileName
        var iconRootPath = getIconRootPath(requireContext())
        val file = File(iconRootPath, fileName)
        if (!file.exists()) {
            file.createNewFile()
        }
        return Uri.fromFile(file)
    }

    /**
     * Rebuilds all eight rows in a fixed order. getDataPosition and the index 7 in
     * showCareerDialog depend on this order.
     */
    private fun updateUserInfo(user: User) {
        val userId = user.userId
        val iconRootPath = getIconRootPath(requireContext())
        user.avatar?.let {
            // The avatar is stored as "avatar/<name>" (see startUpload), so part 1 is the file
            // name: "avatar/12_99.jpg" gives "12_99.jpg".
            avatarName = it.split("/")[1]
        }
        val memberIconPath = getMemberIconPath(requireContext(), user)
        info(TAG, "updateUserInfo: ${memberIconPath}")
        var title1 = getShowText("personal_nickname")
        var title2 = getShowText("personal_avatar")
        var title3 = getShowText("personal_gender")
        var title4 = getShowText("personal_birthday")
        var title5 = getShowText("personal_stature")
        var title6 = getShowText("personal_weight")
        val text3_male = getShowText("personal_gender_male")
        val text3_female = getShowText("personal_gender_female")
        val dataList = ArrayList<UserInfoMultiItemEntity>()
        dataList.add(UserInfoMultiItemEntity(title2, "", UserInfoMultiItemEntity.INFO_ICON, 0))
        dataList.add(getContentItem(title1, user.nickname?:"", UserInfoMultiItemEntity.INFO_NICKNAME))
        dataList.add(UserInfoMultiItemEntity("title", "showValue", UserInfoMultiItemEntity.INFO_CONTENT, 6))
        // Gender 1 is male and 2 is female, using localized text first and then the string
        // resource; any other value shows blank.
        val value0 = when (user.gender) {
            1 -> {
                text3_male?:getString(R.string.genderMale)
            }
            2 -> {
                text3_female?:getString(R.string.genderFemale)
            }
            else -> ""
        }
        dataList.add(getContentItem(title3, value0?:"", UserInfoMultiItemEntity.INFO_GENDER))

        val birthday = user.birthday
        val birthdayText = if (!birthday.isNullOrEmpty()) {
            // Kept so the birthday picker opens on the stored date. A string not in yyyy-MM-dd
            // form makes parse throw.
            birthdayDate = SimpleDateFormat("yyyy-MM-dd").parse(birthday)
            birthday
        } else {
            ""
        }

        dataList.add(getContentItem(title4, birthdayText, UserInfoMultiItemEntity.INFO_BIRTHDAY))

        // A null stature keeps the previous userHeight. A height of 0 shows a blank row.
        user.stature?.let {
            userHeight = it
        }
        val heightString = if (userHeight == 0) {
            ""
        } else {
            getShowHeightString(userHeight, requireContext())
        }
        dataList.add(getContentItem(title5, heightString.toString(), UserInfoMultiItemEntity.INFO_HEIGHT))

        // Weight is stored in tenths: 655 becomes 65.5. A null value keeps the previous
        // userWeight.
        user.weight?.let {
            userWeight = user.weight!! / 10f
        }
        val weightString = if (userWeight == 0.0f) {
            ""
        } else {
            getShowUserWeight(user)
        }
        dataList.add(getContentItem(title6, weightString, UserInfoMultiItemEntity.INFO_WEIGHT))


        var title7: String? =  getShowText("personal_career")
        var career = user.career
        // Career is stored as a type code and shown through the config label lookup.
        dataList.add(getContentItem(title7?:"职业", if(career!=null) getCareerString(career)else"", UserInfoMultiItemEntity.INFO_CAREER))

        memberInfoAdapter.setList(dataList)
        memberInfoAdapter.notifyDataSetChanged()
        checkSaveState()

    }

    /**
     * Chooses weight/10 when the unit flag is 0 and the weightKg field when it is 1; a null field
     * falls back to userWeight. For example, weight 655 with unit 0 formats 65.5.
     */
    fun getShowUserWeight(user: User?): String {
        user?.let {
            var weight = if (it.weight != null) {
                it.weight!! / 10f
            } else {
                userWeight
            }
            val weightKg =
                if (it.weightKg != null) it.weightKg!!.toFloat() else userWeight
            weight =
                if (MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0) == 1) {
                    weightKg
                } else {
                    weight
                }

            return getShowWeightString(weight, requireContext())
        }
        return ""
    }

    /**
     * Same choice as getShowUserWeight, but it returns the raw Float text (65.5 gives "65.5") for
     * use as the weight picker's initial value.
     */
    fun getShowUserWeightValue(user: User?): String {
        user?.let {
            var weight = if (it.weight != null) {
                it.weight!! / 10f
            } else {
                userWeight
            }
            val weightKg =
                if (it.weightKg != null) it.weightKg!!.toFloat() else userWeight
            weight =
                if (MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0) == 1) {
                    weightKg
                } else {
                    weight
                }
            return weight.toString()
        }
        return ""
    }

    /**
     * Linear search of the configured career list by type code. It returns the localized label,
     * else the config label, else "". It also returns "" when the config or list is null or
     * nothing matches.
     */
    fun getCareerString(careerString: String): String {
        DbHelper.getInstance().linkConfigBean?.career?.forEach {
            var languageKey = getLanguageKey(it.labelKey)
            if (it.type==careerString){
                return getShowText(languageKey, requireContext())?:it.label?:""
            }
        }
        return ""
    }
    /**
     * Inverse of getCareerString: it compares each localized label with the picked text and
     * returns the first matching type, or "".
     */
    fun getCareerType(careerString: String): String {
        DbHelper.getInstance().linkConfigBean?.career?.forEach {
            var languageKey = getLanguageKey(it.labelKey)
            if (getShowText(languageKey)==careerString){
                return it.type?:""
            }
        }
        return ""
    }

    private fun showGender() {
        // Gender 1 or 2 becomes picker index 0 or 1; a null gender starts at 0.
        var selectIndex = userInfo?.gender?.minus(1) ?: 0

        showGenderPicker(requireContext(), selectIndex, object : CommonPickerListener {
            override fun onItemSelected(position: Int, s: String?) {
                // Position 0 is male and any other position is female; the stored gender is
                // position + 1.
                val memberInfo = memberInfoAdapter.data[getDataPosition(UserInfoMultiItemEntity.INFO_GENDER)]
                val string:String
                if(position==0){
                    info(TAG, "showGender: ${getShowText("personal_gender_male")}" )
                    string=getShowText("personal_gender_male")?:getString(R.string.genderMale)
                }else{
                    info(TAG, "showGender: ${getShowText("personal_gender_female")}" )
                    string=getShowText("personal_gender_female")?:getString(R.string.genderFemale)

                }
                memberInfo.value =
                    string
                userInfo?.gender = position + 1

                updateUserInfoToServer()
                memberInfoAdapter.notifyDataSetChanged()

            }

            override fun onCancel() {

            }

        })

    }

    /**
     * Replaced by the argument in init and by each database emission; only this class can set it.
     */
    var userInfo: User? = null
        private set
    /**
     * Empty input is ignored, so a nickname cannot be cleared from here.
     */
    fun showNickName() {
        val dataPosition = getDataPosition(UserInfoMultiItemEntity.INFO_NICKNAME)
        showNickNameDialog(
            requireContext(),
            memberInfoAdapter.data[dataPosition].value,
            object : NickNameDialog.onClickListener {
                override fun onConfirmClick(info: String) {

                    if (info.isNotEmpty()) {
                        userInfo?.nickname = info
                        memberInfoAdapter.data[dataPosition].value =
                            info
                        memberInfoAdapter.notifyDataSetChanged()

                        updateUserInfoToServer()
                    }
                    checkSaveState()
                }

                override fun onCancelClick() {

                }
            })
    }

    /**
     * Vibrates, follows night mode, opens the keyboard on show, and destroys the dialog on
     * dismiss.
     */
    fun showNickNameDialog(context: Context, name: String, onclickListener: NickNameDialog.onClickListener) {
        val dialog = NickNameDialog(context)
        dialog.onclickListener = onclickListener
        dialog.name = name
        context.startVib()
        val nightMode = isNightMode(context)
        XPopup.Builder(context).autoOpenSoftInput(true).isViewMode(nightMode)
            .customAnimator(BottomAnimator()).isDestroyOnDismiss(true).asCustom(dialog).show()
    }

    /**
     * Start date for the birthday picker, set from the stored birthday or the last pick.
     */
    var birthdayDate: Date? = null
    /**
     * Height in whole centimetres; 0 means unset. The height pickers write it before calling
     * updateUserHeight.
     */
    var userHeight: Int = 0
    /**
     * Weight in kilograms as a Float; it is stored on the user ×10 as an Int.
     */
    private var userWeight: Float = 0f

    fun showBirthdayDialog() {
        // The row index is resolved before the picker opens and reused in the callback.
        val position = getDataPosition(UserInfoMultiItemEntity.INFO_BIRTHDAY)


        showBirthdayPicker(birthdayDate, requireContext(), object : TimePickerListener {
            override fun onTimeConfirm(date: Date, v: View?) {
                birthdayDate = date
                // Same pattern that updateUserInfo parses, so the stored text round-trips.
                val dateToString = SimpleDateFormat("yyyy-MM-dd").format(date)
                memberInfoAdapter.data[position].value =
                    dateToString
                memberInfoAdapter.notifyDataSetChanged()

                userInfo?.birthday = dateToString
                updateUserInfoToServer()
                checkSaveState()
            }

            override fun onTimeChanged(date: Date) {

            }
        })
    }


    fun showHeightDialog() {
        val value = getDataPosition(UserInfoMultiItemEntity.INFO_HEIGHT)
        // Unit flag 1 takes feet and inches and converts them to centimetres, rounded half up. 5
        // ft 9 in gives 152.4 + 22.86 = 175.26, so 175.
        if (MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0)==1){
            showEnHeightPicker(requireContext(), getShowHeightString(userHeight, requireContext()), null) { feet, inches ->
                    val ft=feet!!.toInt()*30.48f
                    val inch=inches!!.toInt()*2.54f
                    val bigCm: BigDecimal = BigDecimal(( ft+ inch).toString()).setScale(0,
                        BigDecimal.ROUND_HALF_UP)

                    userHeight = bigCm.intValueExact()

                    info(TAG, "showHeightDialog: ${ userHeight} ${feet!!.toInt()*30.48f+inches!!.toInt()*2.54f} ${bigCm.intValueExact()}")
                    var footString = getShowText("common_unit_foot",requireContext())
                    var inchString = getShowText("common_unit_inch",requireContext())
                   // The row shows the picked feet and inches with localized unit words instead of
                   // the text getShowHeightString gives.
                   val heightText=  "$feet $footString $inches $inchString"

                    updateUserHeight(value, heightText)
            }

        }else{
            // Metric picker starts at the current centimetres ("0" when unset) and parses the pick
            // as an Int.
            showHeightPicker(requireContext(), userHeight.toString(), null, object :CommonPickerListener{


                override fun onItemSelected(position: Int, s: String?) {
                    userHeight=s!!.toInt()
                    val showHeightString = getShowHeightString(userHeight, requireContext())
                    updateUserHeight(value, showHeightString)
                }

                override fun onCancel() {

                }
            } )


        }

        }

    /**
     * Stature is taken from userHeight, so callers must set userHeight before calling this.
     */
    fun updateUserHeight(value: Int, height: String) {
        memberInfoAdapter.data[value].value = height
        memberInfoAdapter.notifyDataSetChanged()

        userInfo?.stature = userHeight
        updateUserInfoToServer()
        checkSaveState()
    }

    fun showWeightDialog() {
        val position = getDataPosition(UserInfoMultiItemEntity.INFO_WEIGHT)
        // The picker returns two parts, and the code sums them.
        showWeightPicker(requireContext(), getShowUserWeightValue(userInfo), null) { kg, g ->
                var text:String?=null
                // Unit flag 1 treats the sum as pounds and multiplies by 0.45359: 150 lb gives
                // about 68.04 kg, stored as weight 680.
                if (MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0)==1){
                    var weightLb = kg+g
                    info(TAG, "showWeightDialog: ${(weightLb).toFloat() * 0.45359f}")
                    val bigCm: BigDecimal = BigDecimal(((weightLb).toFloat() * 0.45359f).toDouble())
                    userWeight = bigCm.toFloat()
                    userInfo?.weightKg= bigCm.toFloat()
                    text = getShowWeightString(userWeight, requireContext())
                    info(TAG, "showWeightDialog:show ${weightLb} $text $userWeight")

                }else{
                    // Otherwise the sum is taken as kilograms, so parts summing to 65.5 are stored
                    // as weight 655.
                    userWeight = (kg+g).toFloat()
                    userInfo?.weightKg= userWeight
                    text = getShowWeightString(userWeight, requireContext())

                }
                info(TAG, "showWeightDialog: $text")
                memberInfoAdapter.data[position].value =
                    text
                memberInfoAdapter.notifyDataSetChanged()

                // The conversion to tenths truncates toward zero instead of rounding.
                userInfo?.weight = (userWeight * 10).toInt()
                updateUserInfoToServer()
                checkSaveState()
        }
    }

    fun showIconDialog() {
        val dialog = IconDialog(requireContext())
        dialog.onclickListener = object : IconDialog.onClickListener {
            override fun onItemSelected(position: Int) {
                // Position 0 opens the camera; any other position opens the album.
                if (position == 0) {
                    toCamera()
                } else {
                    toAlbum()
                }
            }
        }
        val popupView = XPopup.Builder(requireContext())
            .isViewMode(true).isDestroyOnDismiss(true)
            .asCustom(dialog).show()
        requireContext().startVib()
        popupView.show()

    }

    /**
     * Asks for CAMERA. A denial does nothing.
     */
    fun toCamera() {
        val permissions: ArrayList<String> = ArrayList()

        val CAMERA = Manifest.permission.CAMERA
        permissions.add(CAMERA)

        requestScanPermission(this@UserInfoEditFragment, permissions, object : RequestCallback {
            override fun onResult(
                allGranted: Boolean,
                grantedList: List<String>,
                deniedList: List<String>
            ) {
                if (allGranted) {
                    val activity = this@UserInfoEditFragment.activity
                    // The callback can arrive after the fragment is detached, so the activity and
                    // attachment are rechecked before anything else.
                    if (!this@UserInfoEditFragment.isAdded || activity == null) {
                        info(TAG, "toCamera ignored: fragment is not added")
                        return
                    }

                    val hasCameraPermission = ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED

                    info(
                        TAG,
                        "toCamera permission result: allGranted=$allGranted hasCameraPermission=$hasCameraPermission isAdded=${this@UserInfoEditFragment.isAdded}"
                    )

                    if (hasCameraPermission) {
                        // cameraUri must be set before launching, because launcherCamera uses it
                        // as the crop input. A SecurityException is only logged.
                        cameraUri = createImagePathUri(activity, "head")
                        try {
                            cameraUri?.let { openCameraImage(launcherCamera, it) }
                        } catch (e: SecurityException) {
                            info(TAG, "toCamera openCameraImage SecurityException: ${e.message}")
                        }
                    }
                }
            }
        })


    }

    /**
     * 头像来自相册
     */
    fun toAlbum() {
        // The chosen image returns through launcherAlbum.
        openLocalImage(launcherAlbum, requireContext())

    }

    /**
     * Fills the crop extras directly: a square 1:1 ratio, output capped at 128×128, JPEG, and a
     * circular dim layer. CustomCorpActivity reports back under UCrop.REQUEST_CROP, which
     * onActivityResult handles.
     */
    fun cropImage(uri: Uri?, headUri: Uri?) {
        val options = UCrop.Options()

        options.setCircleDimmedLayer(true)
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setHideBottomControls(true)
        options.setStatusBarColor(Color.WHITE)
        val intent = Intent()
        val b = Bundle()
        b.putParcelable("com.yalantis.ucrop.InputUri", uri)
        b.putParcelable("com.yalantis.ucrop.OutputUri", headUri)
        b.putAll(options.optionBundle)
        b.putFloat("com.yalantis.ucrop.AspectRatioX", 1f)
        b.putFloat("com.yalantis.ucrop.AspectRatioY", 1f)
        // 128*128像素
        b.putInt("com.yalantis.ucrop.MaxSizeX", 128)
        b.putInt("com.yalantis.ucrop.MaxSizeY", 128)
        intent.setClass(requireContext(), CustomCorpActivity::class.java)
        intent.putExtras(b)
        startActivityForResult(intent, UCrop.REQUEST_CROP, b)
    }



    companion object {

        /**
         * A null user serializes to the JSON "null", which Gson parses back to null in init.
         */
        fun newInstance(user: User?) =
            UserInfoEditFragment().apply {
                val bundle = Bundle()
                val json = Gson().toJson(user)

                bundle.putString("param1", json)
                arguments = bundle
            }
    }

    /**
     * Sends one queryDeskMode request for each bound device whose equipmentType equals 101020101.
     */
    fun queryDeskDeviceInfo() {
        val allBindDevices = DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()
        allBindDevices?.let {
            val filter = it.filter {
                it.equipmentType==101020101
            }

            filter.forEach {
                queryDeskMode(it)

            }
        }

    }

    /**
     * Requires a stored login bean. A code-0 reply with a non-null customDeskModeJson is copied
     * onto the device and written back to the database; a null result or any other reply changes
     * nothing.
     */
    fun queryDeskMode(bindDeviceBean: BindDeviceResultBean) {
        val userToken =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)

        val resetDeviceBean = ResetDeviceBean(
            bindDeviceBean.equipmentId, userToken!!.token,
            userToken!!.userId
        )
        lifecycleScope.launch(Dispatchers.Main) {
            val execute = BaseRepository().executeHttp {
                RetrofitUtils.api.queryEquipment(resetDeviceBean)

            }
            if (execute != null) {
                if (execute.code==0) {
                    val customDeskModeJson = execute.content?.customDeskModeJson
                    if (customDeskModeJson != null) {
                        bindDeviceBean.customDeskModeJson=customDeskModeJson
                        DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(bindDeviceBean)


                    }

                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * init runs here because it needs binding and viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun checkSaveState(){
    }

    /**
     * The adapter list keeps a row of type 6 at index 2, so a type of 2 or above sits one row later
     * than its number. Gender type 2 is at 3, birthday type 3 at 4, height type 4 at 5 and weight
     * type 5 at 6.
     */
    fun getDataPosition(index:Int):Int{
        return if(index>=2){
            index+1
        }else{
            index
        }

    }

    /**
     * Handles only a successful crop. It relies on the login bean and on the avatarName that
     * getAvatarUri set for this crop.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(TAG, "onActivityResult: ")
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            val loginBean = MMKV.defaultMMKV()
                .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)

            val output = UCrop.getOutput(data!!)!!
            startUpload(
                requireContext(),
                loginBean?.userId!!,
                loginBean?.token!!,
                output,
                avatarName!!
            )

        }
    }

    /**
     * Decodes the image through the content resolver and closes the stream; a null URI or a null
     * stream gives null.
     */
    fun findHeadBitmap(context: Context, uri: Uri?): Bitmap? {
        if (uri == null) {
            return null
        }
        val resolver = context.contentResolver

        return resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }

    /**
     * memberId is the user's own id for the main user and mainUserId for anyone else, and the
     * current token is attached. With no user nothing is sent.
     */
    fun updateUserInfoToServer(){
        val loginBean = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        userInfo?.run {
            memberId= if(isMain == true) userInfo!!.userId else userInfo!!.mainUserId
            this.token=loginBean?.token
            editUserInfoViewModel.updateUserInfoToServer(this)

        }

    }

    /**
     * Decodes the cropped image first and returns without a progress dialog if decoding fails. The
     * file is uploaded to "avatar/<picturePath>".
     */
    fun startUpload(
        context: Context, userId: Int,
        token: String, resultUri: Uri, picturePath: String
    ) {
        val selectRegion = getSelectRegion(context)
        val bucketName: String? = selectRegion?.bucketName
        val bmHead = findHeadBitmap(requireContext(), resultUri)
        if (bmHead == null) {
            return
        }

        showProgressDialog("")

        val path = FileUtils.getPath(requireContext(), resultUri)!!
        val remoteFilePath = "avatar/$picturePath"
        getUploadSignAddress(path, remoteFilePath,
            requireActivity() as BaseActivity<*>, object : SignPicListener {
                override fun downLoadFinish() {
                    // The path is set even if the fragment has gone by the time the callback
                    // arrives. The UI work runs on the main thread, and only while the view
                    // exists.
                    userInfo?.avatar = "avatar/$picturePath"
                    val baseActivity = activity as? BaseActivity<*> ?: return
                    baseActivity.runOnUiThread {
                        if (this@UserInfoEditFragment.isAdded && this@UserInfoEditFragment.view != null) {
                            val text = getShowText("personal_avatar_update_success")
                            baseActivity.showTopToast(text ?: "头像修改成功")
                            disMissProgressDialog()
                            memberInfoAdapter.updateIcon(bmHead)
                            updateUserInfoToServer()
                            // The progress dialog is dismissed again 200 ms later, and only if the
                            // view still exists.
                            binding.recyclerViewMemberEdit.postDelayed({
                                if (this@UserInfoEditFragment.isAdded && this@UserInfoEditFragment.view != null) {
                                    disMissProgressDialog()
                                }
                            }, 200)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    val baseActivity = activity as? BaseActivity<*> ?: return
                    baseActivity.runOnUiThread {
                        if (this@UserInfoEditFragment.isAdded && this@UserInfoEditFragment.view != null) {
                            disMissProgressDialog()
                            baseActivity.showCenterToast(getShowText("user_edit_failed") ?: "用户信息修改失败")
                        }
                    }
                }
            })

    }

    /**
     * Called only after the main user's save succeeds. A height change refreshes the desk devices;
     * gender, birthday and height changes show a notice with an acknowledge button.
     */
    fun showEditInfoDialog(){
        if(editInfoType==UserInfoMultiItemEntity.INFO_HEIGHT){
            queryDeskDeviceInfo()
        }
        if (editInfoType==UserInfoMultiItemEntity.INFO_GENDER||editInfoType==UserInfoMultiItemEntity.INFO_BIRTHDAY||editInfoType==UserInfoMultiItemEntity.INFO_HEIGHT)
        requireContext().showConfirmMsgDialog(
            getShowText("personal_change_tips")
                ?: "由于该项是身体基础数据，被修改后会使后续测量值（体脂率、肌肉率等）出现一定的差异，属于正常变化",
            getShowText("common_got_it")
                ?: "我知道了"
        ) {}

    }

}
