/*
 * Shows the signed-in account's family members and lets the user add, edit and pick one. On
 * creation it reads the login bean from MMKV and asks MemberListViewModel for the members. Each
 * network result is written into the local user table. The list from getMemberList then feeds two
 * adapters: a vertical list with a trailing add-member item, and a horizontal selector without it.
 * Add and edit screens are opened through result launchers, and returning RESULT_OK runs
 * queryAllMember again.
 */
package com.jalralor.JalralorSmart.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.MemberArray
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.userInfo.UserInfoActivity
import com.jalralor.JalralorSmart.utils.getHealthManageControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showConfirmMsgDialog
import com.jalralor.account.R
import com.jalralor.account.databinding.ActivityMemberListBinding
import com.tencent.mmkv.MMKV

@Route(path = "/module_account/MemberListActivity")
class MemberListActivity: BaseActivity<ActivityMemberListBinding>(ActivityMemberListBinding::inflate) {

    private lateinit var memberInfoAdapter: MemberAdapter
    /**
     * Loaded from MMKV in queryAllMember; stays null when no login bean is stored.
     */
    private var mainUser: UserTokenBean?=null
    val memberViewModel:MemberListViewModel by viewModels()
    private lateinit var memberSelectAdapter: MemberSelectAdapter
    private val TAG = "MemberListActivity"

    /**
     * Only RESULT_OK triggers a reload; a cancelled add screen leaves the list as it is.
     */
    private val launcherAddMember:ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ){
        if (it.resultCode == Activity.RESULT_OK){
            Log.i(TAG, "launcherAddMember: ")
            queryAllMember()
        }
    }
    private val launcherEditMember:ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ){
        if (it.resultCode == Activity.RESULT_OK){
            Log.i(TAG, "launcherEditMember: ")
            queryAllMember()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val firstPageName = intent?.getStringExtra("KEY_FirstPageName")
        var title:String?=null
        // If the caller passed no KEY_FirstPageName, title stays null and no page name is set.
        title = firstPageName?.getPageViewName("membersManagePage")
        info(TAG, "onCreate: $title")
        title?.let { setPageName(it) }
        init()
    }

    override fun initLanguage() {
        super.initLanguage()
        with(binding.tvHistoryTitle){
            getShowText("device_member",context)?.let { text=it }
        }
    }

    fun queryAllMember(){
        // Re-read on every query, so a login bean changed elsewhere is picked up on each refresh.
        mainUser = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        // Without a userId no request is made and both lists stay as they were.
        mainUser?.userId?.let {
            val user = User(userId = it)
            user.token = mainUser?.token
            memberViewModel.queryAllMember(user)
        }

    }

    fun init(){

        memberViewModel.editUser.observe(this){

        }
        queryAllMember()
        // Observers bound to this activity only receive values once it is started, after onCreate
        // returns, so the lateinit adapters set up below exist before either handler runs.
        memberViewModel.memberListObservable.observe(this){
            handleMemberResult(it)
        }
        val linearLayoutManager = LinearLayoutManager(this)
        memberInfoAdapter = MemberAdapter()
        memberInfoAdapter.mainUser = mainUser
        memberViewModel.getMemberList().observe(this){
            handleMemberList(it)
        }
        //点击取消按钮
        binding.ivCancel.setOnClickListener {
            finish()
        }
        // Both list callbacks pass adapter positions, which index memberInfoAdapter.data in
        // toEditMember.
        memberInfoAdapter.onAddMemberListener = (object : MemberAdapter.OnAddMember {
            override fun addMember() {
                toAddMember()
            }

            override fun editMember(position: Int) {
                toEditMember(position)
            }

        })
        initMemberSelect()
        binding.recyclerViewMemberList.apply {
            layoutManager = linearLayoutManager
            adapter = memberInfoAdapter
        }

    }

    /**
     * 处理接口返回的成员信息
     */
    private fun handleMemberResult(data: NetResultData<*>) {
        val code = data.code
        if (code != null) {
            // Only code 0 is stored; any other code or a null content is ignored silently. The
            // screen itself is filled from getMemberList, not from this result.
            if (code == 0) {
                val memberArray = data.content as MemberArray?
                memberArray?.memberArray?.let { userList ->
                    for (user in userList) {
                        info(TAG, "init:down " + user.weight)
                        user.token = mainUser!!.token
                        // memberId is set equal to userId before each row is inserted into the
                        // local user table.
                        user.memberId = user.userId
                        DbHelper.getInstance().userDao?.insert(user)
                    }
                }
            }
        }
    }

    /**
     * 处理成员信息列表
     */
    private fun handleMemberList(list: List<User>) {
            val userList = ArrayList<User>()
            val currentUserId = DbHelper.getInstance().currentUser?.userId
            for ((index, user) in list.withIndex()) {
                val userId = user.userId
                // Example: for members with ids 7 and 9 and current user 9, both adapters get
                // selectedPosition 1.
                if (currentUserId != null && userId == currentUserId) {
                    memberInfoAdapter.selectedPosition = index
                    memberSelectAdapter.selectedPosition = index
                }
                userList.add(user)
                info(TAG, "init: " + user.weight)
            }
            memberInfoAdapter.setNewInstance(userList)
            // The trailing placeholder entry (userId -1) is the "add member" item
            userList.add(User(-1))
            memberInfoAdapter.notifyDataSetChanged()
            setUserInfo()
            // Drops the -1 placeholder, so the selector shows only real members and its positions
            // match the input list.
            memberSelectAdapter.setNewInstance(userList.filter { (it as User).userId != -1 }.toMutableList())
            memberSelectAdapter.notifyDataSetChanged()

    }

    fun initMemberSelect(){
        memberSelectAdapter = MemberSelectAdapter()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.recyclerViewMemberSelect.layoutManager = linearLayoutManager
        binding.recyclerViewMemberSelect.adapter = memberSelectAdapter
        memberSelectAdapter.onAddMemberListener = (object :MemberSelectAdapter.OnAddMember{
            override fun onChangeShowUser(position: Int) {
                changeShowUser(position)
            }
        })
    }

    fun setUserInfo(){
        // The service comes from the route manager and may be null, in which case nothing is sent.
        val bleDataSendService = CommonRouteServiceManager.provide(BleDataSendService::class.java)
        bleDataSendService?.init(this)
        bleDataSendService?.updateUserListInfo()
    }

    /**
     * Only stores the chosen userId under KEY_Current_USERID; the selection highlight is not
     * recomputed here.
     */
    fun changeShowUser(position: Int){
        pushEvent(this,getHealthManageControlTag("SwithFamilyMemberClick"))
        val user:User = memberSelectAdapter.data[position]
        MMKV.defaultMMKV().encode("KEY_Current_USERID", user.userId)
    }

    fun toAddMember(){
        // The -1 add-member placeholder is excluded so that only real members count toward the
        // limit.
        val showMember = memberInfoAdapter.data.filter {
            (it as User).userId != -1
        }
        // At most five members: with 4 real entries the edit screen opens, with 5 a notice dialog
        // is shown instead.
        if (showMember.size >= 5){
            showConfirmMsgDialog(this,getShowText("member_limit_warning")?:getString(R.string.memberList_memberLimitTips),
                getShowText("common_got_it")?:getString(R.string.memberList_dialog_confirm)){

            }
        }else{
            pushEvent(this,"toAddMember")
            val intent = Intent(this, MemberEditActivity::class.java)
            intent.putExtra("KEY_FirstPageName",diyPageName)
            launcherAddMember.launch(intent)
        }
    }

    fun toEditMember(position:Int){
        val user:User = memberInfoAdapter.data[position]
        pushEvent(this,getHealthManageControlTag("EditFamilyMemberClick"))
        // The main account is edited in UserInfoActivity through plain startActivity, so returning
        // from it does not refresh this list.
        if(user.isMain==true){
            startActivity(UserInfoActivity::class.java)
            return
        }else{
            val intent = Intent(this, MemberEditActivity::class.java)
            info(TAG, "editMember: " + memberInfoAdapter.data[position].weight)
            val gson = Gson()
            // The member is sent as JSON under KEY_USER.
            intent.putExtra("KEY_USER", gson.toJson(memberInfoAdapter.data[position]))
            intent.putExtra("KEY_FirstPageName",diyPageName)
            launcherEditMember.launch(intent)
        }
    }


}
