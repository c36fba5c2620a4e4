/*
 * Shows system, device and email push toggles, seeds them from the main user record and a stored
 * email flag, and sends all three states to the view model whenever one changes. When the view
 * model's observable reports success, the fragment writes the checkbox states back into the user
 * record and the MMKV store. It then adds or removes the "NoSystemNotifyMsg" push tag to match the
 * system toggle. onViewCreated creates the view model and registers that observer before init
 * runs, and init already sends one update.
 */
package com.jalralor.JalralorSmart.notifyInfo.PushSetting

import android.os.Bundle
import android.util.Log
import android.view.View
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.MsgSettingUpdate
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.setting.databinding.FragmentPushsettingBinding
import com.jalralor.setting.databinding.LayoutTitleBinding
import com.tencent.mmkv.MMKV
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushTagCallback
import com.umeng.message.common.inter.ITagManager
import androidx.lifecycle.ViewModelProvider

class PushSettingFragment:
    BaseFragment<FragmentPushsettingBinding>(FragmentPushsettingBinding::inflate) {
    /**
     * Assigned in onViewCreated, so calling updatePushSetting before then throws for an
     * uninitialized lateinit.
     */
    private lateinit var viewModel: PushSettingViewModel
    /**
     * Bound over this fragment's own root in init, giving access to the title text, the back
     * button and the save button.
     */
    lateinit var viewMergeBinding:LayoutTitleBinding
    private val TAG = "PushSettingFragment"

    companion object {
        fun newInstance() = PushSettingFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(PushSettingViewModel::class.java)
        initListener()
        init()
    }

    fun init() {
        viewMergeBinding = LayoutTitleBinding.bind(binding.root)
        val mainUser = DbHelper.getInstance().userDao?.mainUser
        if(mainUser != null) {
            val equipmentMsgPushSwitchOn = mainUser.isEquipmentMsgPushSwitchOn
            val systemNotifyMsgPushSwitchOn = mainUser.isSystemNotifyMsgPushSwitchOn
            val emailMsgPushSubscriptionSwitchOnUser = MMKV.defaultMMKV().decodeBool("Email_SUb")
            // The stored flag wins when it differs from the record. For example, stored true and
            // record false gives true.
            val decodeBool: Boolean = if (emailMsgPushSubscriptionSwitchOnUser != mainUser.isEmailMsgPushSwitchOn) {
                emailMsgPushSubscriptionSwitchOnUser
            } else {
                // This branch runs only when the record equals the stored non-null Boolean, so the
                // !! cannot fail here.
                mainUser.isEmailMsgPushSwitchOn!!
            }
            // These assignments run before the change listeners below are attached, so they do not
            // trigger updatePushSetting.
            binding.checkboxSysNotify.isChecked = systemNotifyMsgPushSwitchOn!!
            binding.checkboxDeviceNotify.isChecked = equipmentMsgPushSwitchOn!!
            binding.checkboxEmail.isChecked = decodeBool
            // Sends the resolved state at once, so a stored email value that overrode the record
            // is pushed to the view model too.
            updatePushSetting(decodeBool)
        }
        getShowText("msg_push_set",viewMergeBinding.tvHistoryTitle.context)?.apply { viewMergeBinding.tvHistoryTitle.text = this }
        viewMergeBinding.btMemberSave.visibility = View.GONE
        // 防止重复点击：距上次点击不足400ms时忽略
        var lastClick = 0L
        viewMergeBinding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, such as after the clock moves back, counts as 400 so the click goes
            // through. A click 100 ms after the last one is ignored.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // A tracking event is sent only when the view's tag contains "T6".
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            requireActivity().finish()
        }
        // Each listener ignores isChecked and resends all three current checkbox states.
        binding.checkboxSysNotify.setOnCheckedChangeListener { buttonView, isChecked ->
            startVib(requireContext())
            updatePushSetting(binding.checkboxEmail.isChecked)
        }
        binding.checkboxDeviceNotify.setOnCheckedChangeListener { buttonView, isChecked ->
            startVib(requireContext())
            updatePushSetting(binding.checkboxEmail.isChecked)
        }
        binding.checkboxEmail.setOnCheckedChangeListener { buttonView, isChecked ->
            startVib(requireContext())
            updatePushSetting(binding.checkboxEmail.isChecked)
        }

        getShowText("msg_device_msg",binding.tvDeviceMsg.context)?.apply { binding.tvDeviceMsg.text = this }
        getShowText("msg_push_msg",binding.tvPushMsg.context)?.apply { binding.tvPushMsg.text = this }
        getShowText("msg_push_sys_tips",binding.tvPushMsgSub.context)?.apply { binding.tvPushMsgSub.text = this }
        getShowText("msg_push_device_tips",binding.tvDeviceMsgSub.context)?.apply { binding.tvDeviceMsgSub.text = this }
        getShowText("msg_email",binding.tvPushEmail.context)?.apply { binding.tvPushEmail.text = this }
        getShowText("msg_email_tips",binding.tvPushEmailSub.context)?.apply { binding.tvPushEmailSub.text = this }
        // The email row is shown only for email accounts, but its checkbox value is still loaded
        // and sent when hidden.
        binding.rlPushEmail.visibility = if (isEmailAccount())View.VISIBLE else View.GONE
    }
    /**
     * 注册监听，从ViewModel中获取其数据
     */
    fun initListener() {
        viewModel.devicePushDataObservable.observe(viewLifecycleOwner){
            if(it.isSuccess()){
                val mainUser = DbHelper.getInstance().userDao?.mainUser
                // Saves the checkbox states at the time the result arrives, which may be newer
                // than the states sent in the request.
                val equipmentChecked = binding.checkboxDeviceNotify.isChecked
                val systemChecked = binding.checkboxSysNotify.isChecked
                val emailChecked = binding.checkboxEmail.isChecked
                // Throws if there is no main user.
                mainUser!!.run {
                    this.isSystemNotifyMsgPushSwitchOn = systemChecked
                    this.isEquipmentMsgPushSwitchOn = equipmentChecked
                    this.isEmailMsgPushSwitchOn  = emailChecked
                    // Keeps the stored flag equal to the record, so on the next init the record's
                    // value is used.
                    MMKV.defaultMMKV().encode("Email_SUb",emailChecked)
                    DbHelper.getInstance().userDao?.update(this)
                    // The tag is present only while system notifications are switched off.
                    if(systemChecked){
                        deleteNoSystemNotifyMsg()
                    }else{
                        addNoSystemNotifyMsg()
                    }
                }
            }
        }
    }
    fun addNoSystemNotifyMsg(){
        // The callback only logs, so a failed tag change is neither retried nor shown in the UI.
        PushAgent.getInstance(requireContext()).tagManager.addTags(object : UPushTagCallback<ITagManager.Result>{
            override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {
                Log.i(TAG, "onMessage: ")
            }
        },"NoSystemNotifyMsg")
    }
    fun deleteNoSystemNotifyMsg(){
        PushAgent.getInstance(requireContext()).tagManager.deleteTags(object : UPushTagCallback<ITagManager.Result>{
            override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {
                Log.i(TAG, "onMessage: ")
            }
        },"NoSystemNotifyMsg")
    }
    /**
     * Device and system states come from the checkboxes, while the email state is taken from the
     * argument.
     */
    fun updatePushSetting(isEmailSwitchOn:Boolean) {
        val deviceSwitchOn = binding.checkboxDeviceNotify.isChecked
        val systemSwitchOn = binding.checkboxSysNotify.isChecked
        val userTokenBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        // Nothing is sent when there is no saved login bean or it has no userId.
        userTokenBean?.let {
            it.userId?.let { userId ->
                val msgSettingUpdate = MsgSettingUpdate(
                    deviceSwitchOn,
                    systemSwitchOn,
                    it.token,
                    userId.toLong()
                )
                msgSettingUpdate.isEmailMsgPushSwitchOn = isEmailSwitchOn
                viewModel.enableDevicePush(msgSettingUpdate)
            }
        }
    }
}
