/*
 * Shows an editable list of five member profile fields and writes the values the user picks into a
 * User object that the host activity also sees. newInstance stores an existing member as JSON in
 * the arguments. init either decodes that JSON or, when there is none, builds a new User from the
 * saved login result; in both cases the User gets the login user id and token. Each row click
 * opens a picker, and its callback updates the User and the cached fields, refreshes the list,
 * then calls checkSaveState to publish the User to the activity-scoped MemberEditViewModel.
 */
package com.jalralor.JalralorSmart.member

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopupext.listener.CommonPickerListener
import com.lxj.xpopupext.listener.TimePickerListener
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.dialog.NickNameDialog
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.BottomAnimator
import com.jalralor.JalralorSmart.utils.getShowHeightString
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.showBirthdayPicker
import com.jalralor.JalralorSmart.utils.showEnHeightPicker
import com.jalralor.JalralorSmart.utils.showGenderPicker
import com.jalralor.JalralorSmart.utils.showHeightPicker
import com.jalralor.JalralorSmart.utils.showWeightPicker
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.account.R
import com.jalralor.account.databinding.FragmentMemberinfoEditBinding
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date

class MemberInfoEditFragment : BaseFragment<FragmentMemberinfoEditBinding>(
    FragmentMemberinfoEditBinding::inflate
) {
    /**
     * Height in whole centimetres, used to preset the height pickers; stays 0 until a member with
     * a stature is loaded or a height is picked.
     */
    var userHeight: Int = 0
    /**
     * Weight in kilograms with one decimal, derived from the User's weight, which is stored in
     * tenths of a kilogram.
     */
    private var userWeight: Float = 0f
    var userName = ""
    var birthdayDate: Date? = null
    private val editUserInfoViewModel by viewModels<EditUserInfoViewModel>()
    private lateinit var memberInfoAdapter: MemberInfoEditAdapter
    val memberEditViewModel by activityViewModels<MemberEditViewModel>()

    private val TAG = "MemberInfoEditFragment"
    /**
     * The User being edited. The adapter holds the same instance, so changes made here show in the
     * list and in what checkSaveState publishes.
     */
    var userInfo: User? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * With no "param1" argument this sets up a new member owned by the login user; otherwise it
     * edits the decoded member. Without a saved login result (or its userId) it returns before the
     * list and adapter are attached, so the screen stays empty.
     */
    fun init() {
        memberInfoAdapter = MemberInfoEditAdapter()
        val userInfo = arguments?.getString("param1", null)
        info(TAG, "init: $userInfo")
        var userId: Int
        var resourcesKey = ArrayList<String>()
        var loginUserInfo = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        if (userInfo.isNullOrEmpty()) {
            if (null == loginUserInfo) {
                return
            }
            userId = loginUserInfo.userId ?: return
            // A new member starts with only the login user id and token; every profile field stays
            // unset until it is picked.
            this.userInfo = User(userId)
            this.userInfo?.token = loginUserInfo.token

            memberInfoAdapter.user = this.userInfo
            memberEditViewModel.editUser.value = this.userInfo
        } else {
            if (loginUserInfo == null || loginUserInfo.userId == null) {
                info(TAG, "初始化会员编辑页失败：登录用户信息为空")
                return
            }

            userId = loginUserInfo.userId ?: return
            // The JSON's userId is the member's own id, so it is moved to memberId before userId
            // is overwritten with the login user's id; swapping these two lines would lose the
            // member id.
            this.userInfo = Gson().fromJson(userInfo, User::class.java)
            this.userInfo?.memberId = this.userInfo?.userId
            this.userInfo?.userId = userId
            this.userInfo?.token = loginUserInfo.token

            memberInfoAdapter.user = this.userInfo
            val userHeight = this.userInfo?.stature as? Number
            userHeight?.let {
                this.userHeight = it.toInt()
            }
            val userWeight = this.userInfo?.weight as? Number
            userWeight?.let {
                // The stored weight is in tenths of a kilogram: for example 655 becomes 65.5 kg.
                // toInt() first drops any fraction of the stored value.
                this.userWeight = it.toInt() / 10f
            }

            this.userInfo?.nickname?.let {
                this.userName = it
            }
            birthdayDate =
                this.userInfo?.birthday?.let {
                    // The birthday must match yyyy-MM-dd; otherwise SimpleDateFormat.parse throws
                    // and init stops here.
                    SimpleDateFormat("yyyy-MM-dd").parse(it)
                }

            checkSaveState()
        }

        val manager = LinearLayoutManager(requireContext())

        // getShowText may return null, and then the bundled string resource is used. The order of
        // these five labels sets the click positions 0 to 4 handled below.
        resourcesKey.add(getShowText("personal_nickname") ?: resources.getString(R.string.nickName))
        resourcesKey.add(getShowText("personal_gender") ?: resources.getString(R.string.gender))
        resourcesKey.add(getShowText("personal_birthday") ?: resources.getString(R.string.birthday))
        resourcesKey.add(getShowText("personal_stature") ?: resources.getString(R.string.height))
        resourcesKey.add(getShowText("personal_weight") ?: resources.getString(R.string.weight))

        memberInfoAdapter.setList(resourcesKey)
        memberInfoAdapter.setOnItemClickListener { adapter, view, position ->
            (requireActivity() as MemberEditActivity).setEditInfoType(position)
            when (position) {
                0 -> {
                    showNickName()
                }

                1 -> {
                    showGender()
                }

                2 -> {
                    showBirthdayDialog()
                }

                3 -> {
                    showHeightDialog()
                }

                4 -> {
                    showWeightDialog()
                }
            }
        }
        binding.recyclerViewMemberEdit.layoutManager = manager
        binding.recyclerViewMemberEdit.adapter = memberInfoAdapter
    }

    private fun showGender() {
        // Gender is stored starting at 1 but the picker index starts at 0, so gender 2 preselects
        // index 1, and a missing gender preselects 0. A selection is mapped back by adding 1.
        showGenderPicker(
            requireContext(), (userInfo?.gender as? Number)?.toInt()?.minus(1) ?: 0,
            object : CommonPickerListener {
                override fun onItemSelected(position: Int, info: String) {
                    userInfo?.gender = position + 1
                    memberInfoAdapter.notifyDataSetChanged()
                    checkSaveState()
                }

                override fun onCancel() {
                }
            })
    }

    fun showNickName() {
        showNickNameDialog(requireContext(), userName, object : NickNameDialog.onClickListener {
            override fun onConfirmClick(info: String) {
                // An empty name leaves the current nickname as it is, but checkSaveState still
                // runs and republishes the unchanged User.
                if (info.isNotEmpty()) {
                    userName = info
                    userInfo?.nickname = info
                    memberInfoAdapter.notifyDataSetChanged()
                }
                checkSaveState()
            }

            override fun onCancelClick() {}
        })
    }

    fun showBirthdayDialog() {
        showBirthdayPicker(birthdayDate, requireContext(), object : TimePickerListener {
            override fun onTimeConfirm(date: Date?, v: View?) {
                birthdayDate = date
                val format = SimpleDateFormat("yyyy-MM-dd").format(date)
                userInfo?.birthday = format
                memberInfoAdapter.notifyDataSetChanged()
                checkSaveState()
            }

            override fun onTimeChanged(date: Date?) {}
        })
    }

    fun showHeightDialog() {
        // A stored unit of 1 means imperial input; any other value, including the default 0, uses
        // the centimetre picker.
        val unit =
            MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0)
        if (unit == 1) {
            showEnHeightPicker(
                requireContext(), getShowHeightString(
                    userHeight, requireContext()
                ), null
            ) { feet, inches ->
                val currentHeightCm = feet.toInt() * 30.48f + inches.toInt() * 2.54f
                userHeight = currentHeightCm.toInt()
                userInfo?.stature = userHeight
                memberInfoAdapter.notifyDataSetChanged()
                checkSaveState()
            }
        } else {
            showHeightPicker(
                requireContext(),
                userHeight.toString(),
                null,
                object : CommonPickerListener {
                    override fun onItemSelected(position: Int, info: String) {
                        // The metric picker returns centimetres as text, so its item string must
                        // parse as an Int.
                        val height = info.toInt()
                        userHeight = height
                        userInfo?.stature = userHeight
                        memberInfoAdapter.notifyDataSetChanged()
                        checkSaveState()
                    }

                    override fun onCancel() {}
                },
            )
        }
    }

    fun showWeightDialog() {
        showWeightPicker(
            requireContext(),
            userWeight.toString(),
            null,
        ) { weightBig, weightSmall ->
            val unit =
                MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0)
            val currentWeight: Float
            if (unit == 1) {
                // In imperial mode the two picker parts are summed as pounds and converted to
                // kilograms rounded half up to one decimal: 150 lb gives 68.0385, stored as 68.0.
                currentWeight = (weightBig + weightSmall).toFloat()
                currentWeight.let {
                    var afterWeightKg =
                        BigDecimal((currentWeight * 0.45359f).toDouble()).setScale(1, RoundingMode.HALF_UP)
                            .toFloat()
                    userWeight = afterWeightKg
                    userInfo?.weightKg = userWeight
                }
            } else {
                userWeight = (weightBig + weightSmall).toFloat()
                userWeight?.let {
                    userInfo?.weightKg = userWeight
                }
            }
            // weight is always written in tenths of a kilogram from the kilogram value, so 68.0 kg
            // becomes 680, the inverse of the division done in init.
            userInfo?.weight = (userWeight * 10).toInt()
            memberInfoAdapter.notifyDataSetChanged()
            checkSaveState()
        }
    }

    fun showNickNameDialog(
        context: Context,
        name: String,
        onclickListener: NickNameDialog.onClickListener
    ) {
        var nickNameDialog: NickNameDialog
        // A fresh dialog is built on each call; isDestroyOnDismiss lets XPopup release it once it
        // closes, so a dialog is not reused.
        nickNameDialog = NickNameDialog(context)
        nickNameDialog?.onclickListener = onclickListener
        nickNameDialog?.name = name
        startVib(context)
        XPopup.Builder(context)
            .autoOpenSoftInput(true)
            .isViewMode(false)
            .customAnimator(BottomAnimator())
            .isDestroyOnDismiss(true)
            .asCustom(nickNameDialog)
            .show()
    }

    fun checkSaveState() {
        // Publishes the adapter's User, which is the same object as userInfo, so the activity
        // observing editUser receives every change after each edit.
        memberEditViewModel.editUser.value = memberInfoAdapter.user
    }

    companion object {
        fun newInstance(user: User?): MemberInfoEditFragment {
            val fragment = MemberInfoEditFragment()
            val args = Bundle()
            // A null user leaves the arguments without "param1", which makes init take the
            // new-member path.
            user?.let {
                args.putString("param1", Gson().toJson(it))
            }
            fragment.arguments = args
            return fragment
        }
    }
}
