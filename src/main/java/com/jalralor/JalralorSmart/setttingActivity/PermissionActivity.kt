/*
 * Shows a list of runtime permissions with each one's granted state, and lets the user tap a row
 * either to request that permission or to open this app's system settings page. onCreate binds the
 * title layout and calls init, which wires the back button and the list adapter. onResume, a fully
 * granted request and a return from the settings page all call setData, which rebuilds both the
 * permission list and the rows. onItemClick needs the permissions list to line up index for index
 * with the adapter rows. Taps on the back button and on rows are debounced with timestamps that
 * the click lambdas capture.
 */
package com.jalralor.JalralorSmart.setttingActivity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.common.permission.PermissionTipsDialog
import com.permissionx.guolindev.PermissionX
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.PermissionItemEntity
import com.jalralor.JalralorSmart.permission.PermissionSettingAdapter
import com.jalralor.JalralorSmart.permission.PermissionUtils
import com.jalralor.JalralorSmart.utils.getPersonalSettingPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.setting.R
import com.jalralor.setting.databinding.ActivityPermissonBinding
import com.jalralor.setting.databinding.LayoutTitleNorightBinding

/**
 * 权限设置页面
 */
class PermissionActivity : BaseActivity<ActivityPermissonBinding>(ActivityPermissonBinding::inflate) {
    /**
     * Bound to the activity root in onCreate, before init reads its views.
     */
    lateinit var titleBind: LayoutTitleNorightBinding
    private lateinit var memberInfoAdapter: PermissionSettingAdapter
    /**
     * Replaced on every setData call; its order must match the adapter rows because onItemClick
     * indexes it by row position.
     */
    private var permissions = arrayListOf<String>()
    private val TAG = "PermissionActivity"

    /**
     * init must run after titleBind is assigned; rows are first filled by onResume, which follows
     * onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        titleBind = LayoutTitleNorightBinding.bind(binding.root)
        setPageName(getPersonalSettingPage("SystemPermissionsPage"))
        init()

    }

    override fun initLanguage() {
        super.initLanguage()
    }

    /**
     * Reloading here lets the granted flags pick up changes made while the activity was in the
     * background.
     */
    override fun onResume() {
        super.onResume()
        setData()
    }

    fun init() {
        with(titleBind) {
            // If getShowText returns null, the title keeps its text from the layout.
            getShowText("me_permission", btTitle.context)?.let { btTitle.text = it }
            // Captured by the click lambda, so the timestamp persists across taps.
            var lastCancelClick = 0L
            ivCancel.setOnClickListener { view ->
                // Ignore repeated taps within 400 ms
                val gap = System.currentTimeMillis() - lastCancelClick
                info("FragmentUtils", "setSafeListener:gapss $gap 400")
                // A negative gap (the clock moved back) is treated as 400, so the tap is accepted;
                // a gap of 150 is rejected.
                if ((if (gap < 0L) 400L else gap) < 400L) {
                    return@setOnClickListener
                }
                lastCancelClick = System.currentTimeMillis()
                val tag = view.tag
                // Only tags containing "T6" trigger an event; any other tag or a null tag is
                // skipped.
                if (tag != null && tag.toString().contains("T6")) {
                    pushEvent(view.context, view.tag.toString())
                }
                finish()
            }

            val mLinearLayoutManager = LinearLayoutManager(this@PermissionActivity)
            memberInfoAdapter = PermissionSettingAdapter()
            // Registers tvPermissionGranted for child clicks; the listener set below handles item
            // clicks only.
            memberInfoAdapter.addChildClickViewIds(R.id.tvPermissionGranted)
            var lastItemClick = 0L
            memberInfoAdapter.setOnItemClickListener(OnItemClickListener { _, view, position ->
                // Ignore repeated taps within 300 ms
                val gap = System.currentTimeMillis() - lastItemClick
                info("setListSafeListener", "setListSafeListener: $gap")
                // Same guard as the back button but with a 300 ms window: a gap of 120 returns
                // early, and a gap of -3 becomes 300 and passes.
                if ((if (gap < 0L) 300L else gap) < 300L) {
                    return@OnItemClickListener
                }
                lastItemClick = System.currentTimeMillis()
                // Unlike the back button, any non-null row tag is pushed.
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                onItemClick(position)
            })
            binding.recyclerViewPermission.layoutManager = mLinearLayoutManager
            binding.recyclerViewPermission.adapter = memberInfoAdapter
        }
    }

    fun setData(){
        // A fresh list, so a later onItemClick never reads entries from an earlier load.
        permissions = arrayListOf()
        // BLUETOOTH_SCAN is only added on Android 12 (API 31) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.add(Manifest.permission.BLUETOOTH_SCAN)
        }

        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissions.add(Manifest.permission.CAMERA)
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissions.add(Manifest.permission.READ_PHONE_STATE)
        permissions.add(Manifest.permission.READ_CALENDAR)
        // Only the permissions with a name are listed, so onItemClick's row index reads this list.
        permissions.retainAll { !TextUtils.isEmpty(PermissionUtils().getPermissionName(it, this)) }
        var list = arrayListOf<PermissionItemEntity>()
        PermissionUtils().apply {
            permissions.forEach {
                val name = getPermissionName(it,this@PermissionActivity)
                if (!(TextUtils.isEmpty(name))){
                    var permissionItemEntity = PermissionItemEntity(name, getPermissionContentDescription(it,this@PermissionActivity)  )
                    // Checked on every load, so the row reflects the current system state.
                    permissionItemEntity.isGranted = PermissionX.isGranted(this@PermissionActivity,it)
                    list.add(permissionItemEntity)
                }

            }
        }
        // setList replaces all rows with the rebuilt entities.
        memberInfoAdapter.setList(list)
        memberInfoAdapter.notifyDataSetChanged()
    }

    /**
     * A permission that is already granted only leads to the system settings page; an ungranted
     * one is requested in-app.
     */
    fun onItemClick(i:Int){
        val permission = permissions[i]
        val isGrant = PermissionX.isGranted(this,permission)
        if (isGrant){
            forwardToSettings()
        }else{
            request(permission)
        }
    }

      /*
      * 请求权限
      * */
    fun request(permissionName:String){
         // PermissionX asks for this single permission. If the user must finish in system
         // settings, it shows PermissionTipsDialog with the denied permissions.
         PermissionX.init(this).permissions(arrayListOf(permissionName))
             .explainReasonBeforeRequest()
             .onForwardToSettings { scope, deniedList ->
                 scope.showForwardToSettingsDialog(

                     PermissionTipsDialog(
                         this,
                         deniedList
                     ).apply {
                         setRequestType(1)
                     },
                 )
             }
             .request { allGranted, grantedList, deniedList ->
                 if (allGranted) {
                    // The list is reloaded here only when the permission is granted; after a
                    // denial the rows stay as they are until the next onResume.
                    setData()
                 }
             }
     }

    /**
     * Registered in a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires. The result code is ignored and the list is simply
     * reloaded.
     */
    private val forwardToSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        setData()
    }

    fun forwardToSettings(){
        // A "package:" URI for this app makes the intent open this app's details page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        forwardToSettingsLauncher.launch(intent)
    }


}
