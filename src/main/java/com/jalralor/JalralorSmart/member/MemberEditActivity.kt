/*
 * Hosts a screen for adding or editing a family member. onCreate parses an optional User from the
 * "KEY_USER" JSON extra: when there is none, the screen runs in add mode. It then places
 * MemberInfoEditFragment in the frame and calls init. init wires MemberEditViewModel's LiveData
 * for add, update, delete, main user and edited user, and adds debounced save and delete buttons.
 * Each request shows a progress dialog before calling the view model. The matching observer
 * dismisses it, mirrors the result into the local user table through DbHelper, and either finishes
 * with RESULT_OK or shows a toast from NetWorkConast.getResult.
 */
package com.jalralor.JalralorSmart.member

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.QueryMemberInfoDataBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.mainPage.utils.preDownloadAvatar
import com.jalralor.JalralorSmart.netWork.NetWorkConast
import com.jalralor.JalralorSmart.utils.getHealthManageControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showConfirmMsgDialog
import com.jalralor.JalralorSmart.utils.showDeleteDialog
import com.jalralor.account.R
import com.jalralor.account.databinding.ActivityMemberEditBinding
import com.jalralor.account.databinding.LayoutTitleBinding

@Route(path = "/module_account/MemberEditActivity")
class MemberEditActivity : BaseActivity<ActivityMemberEditBinding>(ActivityMemberEditBinding::inflate) {

    /**
     * Null in add mode until the view model emits an edited user. Save and delete send this latest
     * copy.
     */
    private var editUser: User? = null


    lateinit var viewMergeBinding: LayoutTitleBinding
    private val memberEditViewModel: MemberEditViewModel by viewModels()

    /**
     * Fixed in onCreate by whether the extra parsed to a user. It chooses add or update on save,
     * hides the delete button in add mode and picks the title.
     */
    var isAddMember = false
        private set
    /**
     * Only assigned by the mainUser observer, so reading it before that emission throws.
     */
    lateinit var mainUser: User
    private val TAG = "MemberEditActivity"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val userJson = intent.getStringExtra("KEY_USER")
        editUser = Gson().fromJson(userJson, User::class.java)
        viewMergeBinding = LayoutTitleBinding.bind(binding.root)
        isAddMember = editUser == null
        // Only on first creation, so after recreation the fragment already restored by the
        // fragment manager is not swapped for a fresh instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.FrameLayoutEditMember, MemberInfoEditFragment.newInstance(editUser)
            ).commitNow()
        }

        var fieldName: String? = null

        // A page name is derived only when the caller passed a first-page name. Otherwise
        // fieldName stays null and setPageName is skipped.
        intent?.getStringExtra("KEY_FirstPageName")
            ?.let { fieldName = it.getPageViewName(if (isAddMember) "AddMembersPage" else "EditMembersPage") }
        info(TAG, "onCreate: $fieldName")
        fieldName?.let { setPageName(it) }
        // Must run after editUser and isAddMember are set, because button visibility, the title
        // and the save branch read them.
        init()
    }

    fun init() {

        viewMergeBinding.btMemberSave.run {
            getShowText("common_save", context)?.let { text = it }
        }

        setStatusBarDarkMode(!isDarkMode())

        memberEditViewModel.updateMember.observe(this@MemberEditActivity) {
            runOnUiThread {
                disMissProgressDialog()
            }
            // Only code 0 counts as success. A null code is reported as -1.
            if (it.code != null && it.code == 0) {
                (it.content as User?)?.run {
                    // The returned user replaces the local row. showEditInfoDialog then decides
                    // whether to finish at once or ask first.
                    DbHelper.instance.userDao?.insert(this)
                }
                showEditInfoDialog()
            } else {
                showTopToast(NetWorkConast.getResult(it.code ?: -1, this@MemberEditActivity)!!)
            }
        }

        memberEditViewModel.addMember.observe(this@MemberEditActivity) {
            runOnUiThread {
                disMissProgressDialog()
            }
            if (it.code != null && it.code == 0) {
                // A success without user content returns here without finishing, leaving the
                // screen open after the progress dialog closes.
                val user = it.content as User? ?: return@observe
                DbHelper.instance.userDao?.insert(user)
                // 新增成员成功后,立马下载头像
                preDownloadAvatar(this, user, null)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showTopToast(NetWorkConast.getResult(it.code ?: -1, this@MemberEditActivity)!!)
            }
        }

        memberEditViewModel.deleteMemberData.observe(this@MemberEditActivity) {
            Log.i(TAG, "deleteMember: ")
            runOnUiThread {
                disMissProgressDialog()
            }
            // Codes 20021 and 20022 are handled exactly like 0: the local row for the member is
            // removed and the screen finishes.
            if (it.code == 0 || it.code == 20021 || it.code == 20022) {
                DbHelper.instance.userDao?.deleteMember(editUser?.memberId!!)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showTopToast(NetWorkConast.getResult(it.code ?: -1, this@MemberEditActivity)!!)
            }
        }
        memberEditViewModel.mainUser.observe(this@MemberEditActivity) {
            it?.let { mainUser = it }
        }
        memberEditViewModel.editUser.observe(this@MemberEditActivity) {
            // Every edit re-runs the form check and stores the user as editUser. A null emission
            // throws.
            checkSaveState(it!!)
        }

        //Delete member
        // Clicks closer than 400 ms to the previous one are ignored
        var lastDeleteClick = 0L
        // Debounce: a click less than 400 ms after the last accepted one is dropped, and a
        // negative gap counts as 400 so the click passes. Example: accepted at 1000 ms, a click at
        // 1300 gives gap 300 and is ignored, one at 1500 gives gap 500 and is accepted.
        binding.btDeleteMember.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastDeleteClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastDeleteClick = System.currentTimeMillis()
            val tag = view.tag
            // Only tags containing "T6" push the tag itself as an event.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            showDelete()
        }
        viewMergeBinding.btMemberSave.tag = "MemberSave"
        var lastSaveClick = 0L
        viewMergeBinding.btMemberSave.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastSaveClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastSaveClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            pushEvent(getHealthManageControlTag("SaveFamilyMemberClick"))
            // Both branches force editUser non-null, so in add mode save works only after the view
            // model has emitted an edited user.
            if (isAddMember) addMemberInfo() else updateMemberInfo()
        }

        binding.btDeleteMember.visibility = if (isAddMember) View.GONE else View.VISIBLE

        viewMergeBinding.ivCancel.setOnClickListener {
            finish()
        }

        // Each title falls back to a string resource when getShowText returns null.
        viewMergeBinding.tvHistoryTitle.text = if (isAddMember) getShowText("member_add_member")
            ?: getString(R.string.addMember) else getShowText("member_edit_member")
            ?: getString(R.string.editMember)
    }

    override fun initLanguage() {
        super.initLanguage()

        binding.tvMemberTips.run {
            getShowText("personal_info_tips", context)?.let { text = it }
        }

        binding.btDeleteMember.run {
            getShowText("health_history_delete", context)?.let { text = it }
        }

    }

    /**
     * The progress dialog is closed by the updateMember observer, not here.
     */
    fun updateMemberInfo() {
        showProgressDialog("")
        memberEditViewModel.updateMember(editUser!!)
    }

    fun addMemberInfo() {
        showProgressDialog("")
        memberEditViewModel.addMember(editUser!!)
    }

    fun showDelete() {
        pushEvent(getHealthManageControlTag("DeleteFamilyMemberClick"))
        // With no nickname, or no formatted warning text, no dialog appears, though the click
        // event was already pushed.
        val nickname = editUser?.nickname ?: return
        showDeleteDialog(
            this, getFormatLanguage(
                this, "member_delete_warning", nickname
            ) ?: return,
            { pushEvent(getHealthManageControlTag("ConfirmDeleteFamilyMemberClick")); deleteMember(editUser!!) },
            { pushEvent(getHealthManageControlTag("CancelfirmDeleteFamilyMemberClick")) })
    }

    /**
     * memberId, token and mainUserId must all be set, because a null one throws before any request
     * is made.
     */
    private fun deleteMember(editUser: User) {
        showProgressDialog("")
        memberEditViewModel.deleteMember(
            QueryMemberInfoDataBean(editUser.memberId!!, editUser.token!!, editUser.mainUserId!!)
        )
    }

    /**
     * Save is enabled only when nickname and birthday are non-empty and gender, stature and weight
     * are all non-null. For example, a user with weight null disables the button.
     */
    fun checkSaveState(user: User) {
        val name: CharSequence? = user.nickname
        val birthday: CharSequence? = user.birthday
        val sex: Int? = user.gender
        val height: Int? = user.stature
        val weight: Int? = user.weight
        val saveSate = !(name.isNullOrEmpty() || birthday.isNullOrEmpty() || sex == null || height == null || weight == null)
        viewMergeBinding.btMemberSave.isEnabled = saveSate
        this.editUser = user
    }


    //编辑成员时showEditInfoDialog操作，0:默认跳过  1、2、3:弹出提示
    private var editInfoType: Int = 0

    fun setEditInfoType(editInfoType: Int) {
        this.editInfoType = editInfoType
    }

    /**
     * Values 1, 2 and 3 show a confirmation dialog and finish with RESULT_OK only when it is
     * confirmed. Any other value, including the default 0, finishes at once.
     */
    fun showEditInfoDialog() {
        when (editInfoType) {
            1, 2, 3 -> {}
            else -> {
                setResult(Activity.RESULT_OK)
                finish()
                return
            }
        }
        // Both texts use built-in fallbacks when getShowText returns null.
        val showTextTips = getShowText("personal_change_tips").let {
            if (it == null) "由于该项是身体基础数据，被修改后会使后续测量值（体脂率、肌肉率等）出现一定的差异，属于正常变化" else it
        }
        val showTextPositiveBtn = getShowText("common_got_it").let {
            if (it == null) "我知道了" else it
        }
        showConfirmMsgDialog(this, showTextTips, showTextPositiveBtn) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object
}
