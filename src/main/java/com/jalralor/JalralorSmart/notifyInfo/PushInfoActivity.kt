/*
 * Runs the message center screen: two tabs of message pages, a pull-to-refresh fetch of the
 * logged-in user's push messages, and storage of the results in the local database. onCreate gives
 * the launching intent to the Umeng click handler, then init builds the tabs, wires the click,
 * refresh and data listeners, requests the remote list and loads stored data. Results arrive
 * through pushInfoObservable, and a successful list is merged into pushInfoDao. The refresh
 * spinner is started by queryPushInfo and stopped by the observer or by timeOut. Each resume
 * re-checks notification permission and shows a banner that opens the system app-details page when
 * notifications are off.
 */
package com.jalralor.JalralorSmart.notifyInfo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.PushInfoData
import com.jalralor.JalralorSmart.entiy.PushInfoList
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.notifyInfo.PushInfo.PushInfoFragmentAdapter
import com.jalralor.JalralorSmart.notifyInfo.PushInfo.PushInfoViewModel
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.common.R
import com.jalralor.setting.databinding.ActivityPushInfoBinding
import com.tencent.mmkv.MMKV
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage

/**
 * 消息中心
 */
@Route(path = "/module_setting/PushInfoActivity")
class PushInfoActivity : BaseActivity<ActivityPushInfoBinding>(ActivityPushInfoBinding::inflate) {

    private val TAG = "PushInfoActivity"
    val pushInfoViewModel: PushInfoViewModel by viewModels()
    /**
     * Umeng click handler; onMessage only logs the raw payload of a clicked notification.
     */
    private val mNotificationClick: UmengNotifyClick = object : UmengNotifyClick() {
        override fun onMessage(msg: UMessage) {
            val body = msg.raw.toString()
            Log.d(TAG, "body: $body")
            TextUtils.isEmpty(body)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the launching intent so that a notification tap that opened this screen reaches
        // the Umeng handler.
        mNotificationClick.onCreate(this, intent)
        init()
    }

    override fun initLanguage() {
        binding.tvHistoryTitle.apply {
        getShowText("msg_msg_title", context)?.let {
            text = it
        }
        }
        binding.tvNotifyEnable.apply {
            getShowText("setting_push_permission_disable_prompt", context)?.let {
                text = it
            }
        }
    }

    override fun timeOut() {
        super.timeOut()
        // timeOut can arrive after the activity is gone, so the binding is not touched then.
        if (isDestroyed) return
        binding.swipeRefreshPushInfo.isRefreshing = false
    }

    /**
     * 页面初始化
     */
    fun init() {
        initUI()
        initEvents()
        queryPushInfo()
        // Loads the stored messages separately from the remote request above, so the pages can
        // show local data without waiting for the network.
        pushInfoViewModel.queryLocalData()
    }

    /**
     * 设备消息、通知消息
     */
    private fun initUI() {
        // Titles are indexed by tab position: index 0 is device messages and index 1 is
        // notification messages. The Chinese fallbacks apply when getShowText returns null.
        val textArray = arrayOf(
            getShowText("msg_device_msg") ?: "设备消息",
            getShowText("msg_push_msg") ?: "通知消息"
        )
        val adapter = PushInfoFragmentAdapter(this)
        binding.vpPushInfo.adapter = adapter
        // Swiping is disabled, so pages change only by tapping a tab.
        binding.vpPushInfo.isUserInputEnabled = false
        TabLayoutMediator(
            binding.tabLayoutPushInfo, binding.vpPushInfo
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = textArray[position]
            // Returning true consumes the long press, so the tab runs no default long-press
            // action.
            tab.view.setOnLongClickListener {
                true
            }
        }.attach()
    }

    private fun initEvents() {
        //返回
        binding.ivCancel.setSafeListener {
            finish()
        }

        //设置
        binding.ivPushSetting.setSafeListener {
            startActivity(PushSettingActivity::class.java)
        }

        //打开系统通知设置
        binding.tvNotifyEnable.setSafeListener {
            toNotifySetting()
        }

        listenerData()

        //swipe-refresh-layout
        val activity = this
        binding.swipeRefreshPushInfo.setColorSchemeResources(R.color.mainBgColor)
        // Pull-to-refresh re-runs the remote query. The spinner is cleared when the observer
        // receives a result or when timeOut fires.
        binding.swipeRefreshPushInfo.setOnRefreshListener {
            activity.queryPushInfo()
        }
    }

    /**
     * 防抖点击：距上次点击不足400ms时忽略，带"T6"标记的控件上报埋点
     */
    private fun View.setSafeListener(action: () -> Unit) {
        // Each setSafeListener call captures its own timestamp, so views are debounced
        // independently. The first click always passes because the gap from 0 is large.
        var lastClick = 0L
        setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving backwards, counts as 400 and the click is
            // allowed. Example: a click at 1000 runs; a click at 1300 (gap 300) is dropped and
            // lastClick stays 1000; a click at 1450 (gap 450) runs.
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            action()
        }
    }

    /**
     * 查询消息通知
     */
    fun queryPushInfo() {
        // Without a saved login result nothing is requested and the spinner is not started.
        val entity = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        entity?.let {
            // Pull-to-refresh has already shown the spinner, so it is only switched on for
            // programmatic calls.
            if (!binding.swipeRefreshPushInfo.isRefreshing) {
                binding.swipeRefreshPushInfo.isRefreshing = true
            }
            pushInfoViewModel.queryPushInfoList(it)
        }
    }

    fun listenerData() {
        pushInfoViewModel.pushInfoObservable.observe(this) {
            Log.i(TAG, "listenerData: $it")
            runOnUiThread {
                // The spinner stops for every result code. Only code 0 with a non-null list is
                // stored; other codes are ignored.
                binding.swipeRefreshPushInfo.isRefreshing = false
            }
            when (it.code) {
                0 -> {
                    // If content holds a non-null value of another type, this cast throws.
                    val arrayList = (it.content as PushInfoList?)?.msgArray
                    arrayList?.let {
                        insertPushInfo(it)
                    }
                }
            }
        }
    }

    fun insertPushInfo(arrayList: ArrayList<PushInfoData>) {
        val pushInfoDao = DbHelper.getInstance().pushInfoDao
        val localList = pushInfoDao?.loadAllPushInfo()
        // With an empty local table the whole remote list is inserted without de-duplication. If
        // pushInfoDao is null, localList is null too and the insert call is skipped.
        if (!localList.isNullOrEmpty()) insertPushInfo(
            arrayList, localList
        )
        else pushInfoDao?.insert(arrayList)
    }

    fun insertPushInfo(
        arrayList: ArrayList<PushInfoData>, localList: List<PushInfoData>
    ) {
        val nativeList: ArrayList<PushInfoData> = ArrayList()
        // Only remote messages whose key is absent among local messages of the same kind are
        // inserted. Existing local rows are never updated. Duplicate keys within one list keep
        // the last entry.
        listOf(true, false).forEach { kind ->
            val map = getPushInfoMap(arrayList.filter { it.isAnnouncement == kind })
            // Kinds are compared separately, so announcement id 5 and unicast id 5 never match
            // each other. Example: remote announcements 5 and 7 with local announcement 5 insert
            // only 7.
            val localMap = getPushInfoMap(localList.filter { it.isAnnouncement == kind })
            map.forEach { (t, u) ->
                if (localMap[t] == null) nativeList.add(u)
            }
        }
        // insert is called even when nativeList is empty.
        DbHelper.getInstance().pushInfoDao?.insert(nativeList)
    }

    fun getPushInfoMap(
        dataList: List<PushInfoData>
    ): HashMap<Long, PushInfoData> {
        val map = HashMap<Long, PushInfoData>()
        dataList.forEach {
            val key = if (it.isAnnouncement) {
                // Announcements are keyed by announcementId, unicast messages by
                // msgCenterUnicastId, so callers pass one kind at a time. The id picked for the kind
                // must be non-null or this throws.
                it.announcementId!!
            } else it.msgCenterUnicastId!!
            map[key] = it
        }
        return map
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, so the banner updates after the user returns from system
        // settings.
        showNotifyTips()
    }

    fun showNotifyTips() {
        val visibility = checkNotifyEnable()
        // The banner is shown only while notifications are disabled for the app.
        binding.tvNotifyEnable.visibility = if (visibility) View.GONE else View.VISIBLE
    }

    fun checkNotifyEnable(): Boolean {
        val manager = NotificationManagerCompat.from(this)
        return manager.areNotificationsEnabled()
    }

    fun toNotifySetting() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Targets this app's details page in system settings, where its notification switches can
        // be reached.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        //交给友盟处理通知点击
        mNotificationClick.onNewIntent(intent)
    }
}
