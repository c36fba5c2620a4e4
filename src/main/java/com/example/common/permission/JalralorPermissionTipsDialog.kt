/*
 * Shows a centered XPopup prompt listing the readable names and descriptions of requested
 * permissions, then runs the runtime request through PermissionX when the user confirms. The list
 * comes from PermissionUtils twice, once for sizing in getMaxHeight and once for the RecyclerView
 * in onCreate, with duplicate names collapsed each time. Confirm dismisses the popup and calls
 * requestPermission, which skips permissions remembered in MMKV as denied with no rationale and
 * reports one merged result through callback. Cancel dismisses the popup and runs onCancel once.
 * requestType is read by changeInfo in onCreate, so set it before the popup is created.
 */
package com.example.common.permission

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.core.CenterPopupView
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ForwardScope
import com.jalralor.JalralorSmart.entiy.PermissionItemEntity
import com.jalralor.JalralorSmart.permission.PermissionAdapter
import com.jalralor.JalralorSmart.permission.PermissionUtils
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.common.R
import com.jalralor.common.databinding.DialogPermissionTipsBinding
import com.tencent.mmkv.MMKV

class JalralorPermissionTipsDialog(
    context: Context,
    val permissions: List<String>,
    private val permissionFragment: Fragment? = null
) : CenterPopupView(context) {
    /**
     * Bound in onCreate; calling changeInfo earlier with requestType 1 throws because this is
     * still uninitialized.
     */
    lateinit var binding:DialogPermissionTipsBinding
    /**
     * Receives the merged outcome from requestPermission; while null, results are discarded.
     */
    var callback: RequestCallback?=null
    /**
     * Run only by cancelPermissionRequest; requestPermission clears it, so confirming never
     * triggers it.
     */
    var onCancel : (()->Unit)? = null
    /**
     * 1 switches the texts to the denied-state wording and makes confirm start no request; any
     * other value requests normally.
     */
    public var requestType = 0
    /**
     * Filled in onCreate with every permission that has a non-empty name, duplicates included;
     * only a copy deduplicated by name reaches the adapter.
     */
    public var data = ArrayList<PermissionItemEntity>()
    private val TAG="JalralorPermissionTipsDialog"
    /**
     * Rebuilds the same filtered, name-deduplicated list as onCreate and allows 100 dp per row
     * plus 200 dp, clamped to 200..500; 2 rows give 400 dp, 4 rows give 600 clamped to 500, and
     * none gives 200.
     */
    override fun getMaxHeight(): Int {
        val utils = PermissionUtils()
        val cleanData = ArrayList<PermissionItemEntity>()
        permissions.forEach {permission->
            val name = utils.getPermissionName(permission, context)
            if(!TextUtils.isEmpty(name)){
                val info = utils.getPermissionContentDescription(permission, context)
                cleanData.add(PermissionItemEntity(name,info))
            }
        }
        val adapterData = cleanData.distinctBy { it.name }
        val maxHeightDp = (adapterData.size * 100 + 200).coerceIn(200, 500)
        return ScreenUtils.dip2px(context, maxHeightDp.toFloat())
    }

    override fun getMinimumWidth(): Int {
        return ScreenUtils.getScreenWidth(context)
    }
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,56f)
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(context)
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_tips
    }
    override fun onCreate() {
        super.onCreate()
        binding = DialogPermissionTipsBinding.bind(popupImplView)
        val dataManager = LinearLayoutManager(context)
        dataManager.orientation=LinearLayoutManager.VERTICAL
        val permissionUtils=PermissionUtils()
        permissions.forEach {permission->
            val name = permissionUtils.getPermissionName(permission, context)
            if(!TextUtils.isEmpty(name)){
                val info = permissionUtils.getPermissionContentDescription(permission, context)
                data.add(PermissionItemEntity(name,info))
            }
        }

        val adapter = PermissionAdapter()
        adapter.setList(data.distinctBy { it.name })

        binding.recyclerViewDisMember.layoutManager=dataManager
        binding.recyclerViewDisMember.adapter=adapter

        // Used only for the log line; the popup height comes from getMaxHeight.
        var info=0
        if(adapter.data.size>4){
            info=500
        }else{
            info=adapter.data.size*100+200
        }
        Log.i(TAG, "onCreate: $info")
        binding.tvCancel.text = getCancelText(context)
        binding.tvConfirm.text = getConfirmText(context)

        getShowText("permission_request_title", binding.tvTitle.context)?.let {

            binding.tvTitle.text = it
        }
        // Runs after the default texts are set so that the denied-state wording for requestType 1
        // overrides them.
        changeInfo()

        // Clicks closer than 400 ms to the previous one are ignored
        var lastCancelClick = 0L
        binding.tvCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving back, counts as 400 so the click is accepted
            // instead of blocked.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            val tag = view.tag
            // Clicks on views whose tag contains T6 also report that tag through pushEvent.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            cancelPermissionRequest()
        }

        var lastConfirmClick = 0L
        binding.tvConfirm.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastConfirmClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) >= 400L) {
                lastConfirmClick = System.currentTimeMillis()
                val tag = view.tag
                if (tag != null && tag.toString().contains("T6")) {
                    pushEvent(view.context, view.tag.toString())
                }
                // With requestType 1, confirm only records the click time, and the popup stays
                // open.
                if (requestType != 1) {
                    requestPermission()
                }
            }
        }

    }
    internal fun cancelPermissionRequest() {
        // onCancel is cleared before dismiss so it runs at most once, and it runs only after the
        // popup is dismissed.
        val action = onCancel
        onCancel = null
        dismiss()
        action?.invoke()
    }

    fun requestPermission(){
        // Cleared first so that dismissing for a request never reports a cancel.
        onCancel = null
        dismiss()
        val hostActivity = context as? AppCompatActivity
        if (hostActivity == null) {
            Log.w(TAG, "Permission request ignored: context is not an AppCompatActivity")
            return
        }
        // The request is dropped with only a log unless the host is resumed and its fragment
        // manager has not saved state; callback is not called in that case.
        if (hostActivity.isFinishing || hostActivity.isDestroyed ||
            !hostActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) ||
            hostActivity.supportFragmentManager.isStateSaved
        ) {
            Log.w(TAG, "Permission request ignored: host activity is not in a requestable state")
            return
        }
        val fragment = permissionFragment
        if (fragment != null &&
            (!fragment.isAdded ||
                    !fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) ||
                    fragment.parentFragmentManager.isStateSaved)
        ) {
            Log.w(TAG, "Permission request ignored: host fragment is not in a requestable state")
            return
        }
        // Unseen permissions default to true. A permission stored as false is requested again only
        // while the system still offers a rationale.
        val needRequest = permissions.filter { permission ->
            val permanentlyDenied = MMKV.defaultMMKV().getBoolean(permission, true)
            val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, permission)
            permanentlyDenied || shouldShowRationale
        }
        val permissionMediator = fragment?.let { PermissionX.init(it) } ?: PermissionX.init(hostActivity)
        permissionMediator.permissions(needRequest)
        .onForwardToSettings(object : ForwardToSettingsCallback {
            override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
                // No settings prompt is shown
            }
        }).request(object : RequestCallback {
            override fun onResult(
                allGranted: Boolean,
                grantedList: List<String>,
                deniedList: List<String>
            ) {
                // Recording false lets the next call skip this permission when no rationale is
                // offered.
                deniedList.forEach {
                    MMKV.defaultMMKV().putBoolean(it, false)
                }
                // Skipped permissions that are still not granted are reported as denied.
                val skippedDenied = permissions.filter {
                    it !in needRequest && it !in deniedList &&
                            ActivityCompat.checkSelfPermission(hostActivity, it) != PackageManager.PERMISSION_GRANTED
                }
                // Example: with A and B where B was skipped, if A is granted and B is still not
                // granted the result is onResult(false, [A], [B]).
                callback?.onResult(allGranted && skippedDenied.isEmpty(), grantedList, deniedList + skippedDenied)

            }

        })
    }

    /**
     * Changes nothing unless requestType is 1; getShowText values win over the built-in fallback
     * strings.
     */
    public fun changeInfo(){
        if(requestType==1){
            binding.tvTitle.text=getShowText("permission_denied_title",context)?:"您需要去应用程序设置当中手动开启权限"
            binding.tvConfirm.text=getShowText("permission_denied_confirm",context)?:"我已明白"
        }
    }

    companion object
}
