/*
 * Shows a one-page home panel that hosts the control fragment for the current bound device and
 * handles taps on the device card and the device switcher. When a holder is created, the BLE and
 * device-dialog services are fetched and any fragments left in fragmentManager are removed.
 * Binding posts bindMassage, which reads the current device from DbHelper and posts showFragment.
 * showFragment hides the other fragments and shows or adds the one tagged with the device's MAC
 * address. The card tap runs toDmPage, which finds the fragment by that same tag, so
 * fragmentManager must be set before the holder is created.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.service.DeviceDialogService
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getHomeControlTag
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.view.ToolIndicatorView
import com.jalralor.homepage.R

class HomeToolAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = "HomeToolAdapter"
    /**
     * Set in onCreateViewHolder; left null when the provider returns nothing, and every call on it
     * goes through ?. so it is then skipped.
     */
    private var bleIml: BleDataSendService? = null
    private var deviceDialogIml: DeviceDialogService? = null
    /**
     * Holds the device last read by bindMassage.
     */
    private var selectedDevice: BindDeviceResultBean? = null
    /**
     * Fragment tag of the last device shown: its MAC address, or "Empty" when no current device
     * exists, so the no-device fragment is reused under one tag.
     */
    private var lastAddress: String? = null
    private var lastEmptyMils: Long = 0
    /**
     * Assigned by the owner; while null, the clearing step and every transaction are skipped, so
     * no fragment is shown.
     */
    var fragmentManager: FragmentManager? = null
    /**
     * Fetches and initialises both services each time a holder is created, then removes every
     * fragment in the manager so that findFragmentByTag in showFragment cannot return a fragment
     * from an earlier page.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = HomeToolEditItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_home_tool_viewpager, parent, false
            )
        )
        bleIml = CommonRouteServiceManager.provide(BleDataSendService::class.java) as BleDataSendService?
        bleIml?.init(parent.context)
        deviceDialogIml =
            CommonRouteServiceManager.provide(DeviceDialogService::class.java) as DeviceDialogService?
        deviceDialogIml?.init(parent.context)
        //清空fragment
        if (fragmentManager != null) {
            //删除并提交执行
            if (fragmentManager!!.fragments != null && fragmentManager!!.fragments.isNotEmpty()) {
                info(TAG, "initToolAdapter: clear")
                val transaction =
                    fragmentManager!!.beginTransaction()
                fragmentManager!!.fragments.forEach {
                    transaction.remove(it)
                }
                // commitNow runs the removal synchronously, so it is done before the posted
                // showFragment looks up tags.
                transaction.commitNow()
            }
        }
        return holder
    }


    /**
     * The adapter always shows exactly one page.
     */
    override fun getItemCount(): Int = 1


    override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, position: Int) {
        info(TAG, "onBindViewHolder: ")
        (viewholder as HomeToolEditItemViewHolder).frameLayoutHomeMassage.post {
            bindMassage(viewholder)
        }
        //兼容一开始就显示默认设备名
        viewholder.tvHomeEditDeviceName.text = getShowText(
            "common_jalralor_chair",
            viewholder.itemView.context
        ) ?: "示例智能人体工学椅"
        // Replaces the default name only when a current device exists and getDeviceShowName
        // returns non-null.
        DbHelper.getInstance().bindEquipmentInfoDao?.getCurrentDevice()?.run {
            getDeviceShowName(this, viewholder.itemView.context)?.run {
                viewholder.tvHomeEditDeviceName.text = this
            }
        }
        // 700ms 内的重复点击忽略
        var lastNextClick = 0L
        viewholder.ivHomeMassageNext.setOnClickListener {
            val gap = System.currentTimeMillis() - lastNextClick
            info("FragmentUtils", "setSafeListener:gapss $gap 700")
            if ((if (gap < 0L) 700L else gap) < 700L) return@setOnClickListener
            lastNextClick = System.currentTimeMillis()
            toDmPage(viewholder.itemView.context)
        }
        // 400ms 内的重复点击忽略
        var lastChangeClick = 0L
        viewholder.viewHomeChangeDevice.setOnClickListener {
            val gap = System.currentTimeMillis() - lastChangeClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastChangeClick = System.currentTimeMillis()
            // Only view tags whose text contains "T6" are sent as an event; a null tag sends
            // nothing.
            it.tag?.run {
                if (it.tag.toString().contains("T6")) {
                    pushEvent(it.context, it.tag.toString())
                }
            }
            showDeviceListDialog(viewholder.itemView.context)
        }
    }

    fun showDeviceListDialog(context: Context) {
        pushEvent(context, getHomeControlTag("SwithDeviceClick"))
        deviceDialogIml?.showDeviceListDialog(context)
    }

    /**
     * Posts a second time, so the transaction runs one more message-queue turn after the bind.
     */
    fun bindMassage(viewholder: HomeToolEditItemViewHolder) {
        val usage =
            DbHelper.getInstance().bindEquipmentInfoDao?.getCurrentDevice()
        viewholder.frameLayoutHomeMassage.post {
            showFragment(viewholder, usage)
        }
        selectedDevice = usage
    }

    fun showFragment(viewholder: HomeToolEditItemViewHolder, bean: BindDeviceResultBean?) {
        val framelayout = viewholder.frameLayoutHomeMassage
        val rl = viewholder.rlHomeTool
        val id = framelayout.id
        lastAddress = if (bean != null) bean.macAddress!! else "Empty"
        //  add show() hide()
        val fragmentManager = fragmentManager
        val beginTransaction = fragmentManager?.beginTransaction()
        //get all the fragment
        val list: List<Fragment>? = fragmentManager?.fragments
        // Looks up the fragment before hiding. Hiding also covers this fragment, but show() later
        // in the same transaction makes it visible again.
        val fragment = fragmentManager?.findFragmentByTag(lastAddress)
        if (list != null) {
            list.forEach {
                info(TAG, "showFragment: $it")
                beginTransaction?.run {
                    this.hide(it)
                }
            }
        }
        // Resets to the default background each time; only the lamp branch below replaces it.
        rl.setBackgroundResource(com.jalralor.common.R.drawable.bg_round_white_2a)
        if (fragment == null) {
            var path = "/module_equipment/HomeMassageFragment"
            // A null bean or an unmatched spu keeps the default path.
            when (bean?.spu) {
                "C05A01A02"
                    , "C05A01A03"
                    , "C05A04A01"
                    , "C05A01A14"
                    , "C05A01A13" -> {
                    path = "/module_c300i/HomeC300iFragment"
                }

                "C05A07A01", "C05A07A02", "C05A07A03" -> {
                    rl.setBackgroundResource(com.jalralor.common.R.drawable.home_lamptop_bg)
                    path = "/module_lamp/MainLampFragment"
                }

                "C05A02A02" -> {
                    path = "/module_desk/HomeDeskFragment"
                }
            }
            // The navigation result is the fragment built for the route, with the device passed as
            // JSON under BIND_DEVICE.
            val navigation = ARouter.getInstance()
                .build(path)
                .withString("BIND_DEVICE", Gson().toJson(bean))
                .navigation()

            // Adds the fragment only when the route produced one, tagged with lastAddress so later
            // binds show it again instead of creating another.
            if (navigation != null)
                beginTransaction?.add(id, navigation as BaseFragment<*>, lastAddress)

            info(TAG, "showFragment: add")
        } else {
            info(TAG, "showFragment: show")
            beginTransaction!!.show(fragment)
        }
        info(TAG, "showFragment: commit")
        lastEmptyMils = System.currentTimeMillis()
        // Runs synchronously and still commits when the activity state has already been saved.
        beginTransaction?.commitNowAllowingStateLoss()
    }

    fun toKuiklyActivity(bean: BindDeviceResultBean) {
        DeviceRouteContext().run {
            toKuiklyActivity(bean, true)
        }
    }

    /**
     * Opens the management screen for the current device, or offers binding when nothing is bound.
     */
    fun toDmPage(context: Context) {
        val allBindDevices =
            DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()
        var usage = null as BindDeviceResultBean?
        if (allBindDevices.isNullOrEmpty()) {
            showMsgDialog(
                context,
                getShowText("device_unbind_tips", context)
                    ?: "您还未绑定示例智能人体工学座椅，是否现在绑定？",
                getCancelText(context),
                getConfirmText(context)
            ) {
                CommonRouterManger.getInstance()
                    .navigationActivity("/module_equipment/AddDeviceActivity")
            }
        } else {
            pushEvent(context, getHomeControlTag("DeviceCardClick"))
            // A null current device ends the method without navigating.
            usage = DbHelper.getInstance().bindEquipmentInfoDao?.getCurrentDevice()
            usage?.also {
                var spu = it.spu!!
                // Routes that report isMulitmPlatform go to toKuiklyActivity and stop here.
                if (DeviceRouteContext().getProductRoute(spu).isMulitmPlatform()) {
                    toKuiklyActivity(it)
                    return
                }
                val postcard = ARouter.getInstance()
                    .build(getDeviceManagerPath(it))
                    .withString("KEY_DEVICE", Gson().toJson(it))
                // Launches only through the fragment that showFragment added for this MAC address,
                // so the result with request code 10010 goes to that fragment. If that fragment is
                // absent, nothing opens.
                val fragment = fragmentManager?.findFragmentByTag(it.macAddress)
                if (fragment != null) {
                    ARouter.getInstance().fragmentNavigation(fragment,postcard,10010)
                }
            }
        }
    }

    /**
     * Maps spu to a management route; a null bean or any unlisted spu falls back to DmActivity.
     */
    fun getDeviceManagerPath(bean: BindDeviceResultBean?): String {

        return when (bean?.spu) {
            "C05A01A01" -> {
                "/module_equipment/DmActivity"
            }

            "C05A01A02", "C05A01A03", "C05A04A01" -> {
                "/module_c300i/C300IManagerActivity"
            }

            "C05A01A13", "C05A01A14" -> "/module_B100i/B100IManagerActivity"
            "C05A02A02" -> "/moudle_desk/DeskDmActivity"
            else -> "/module_equipment/DmActivity"
        }
    }


    /**
     * Looks up the item layout's views once per holder, for the adapter to reuse on each bind.
     */
    class HomeToolEditItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
        private var toolIndicatorView = itemView.findViewById<ToolIndicatorView>(R.id.toolIndicatorView)
        val viewHomeChangeDevice = itemView.findViewById<View>(R.id.viewHomeChangeDevice)
        val ivHomeMassageNext = itemView.findViewById<ImageView>(R.id.ivHomeMassageNext)
        val frameLayoutHomeMassage = itemView.findViewById<View>(R.id.frameLayoutHomeMassage)
        val tvHomeEditDeviceName = itemView.findViewById<TextView>(R.id.tvHomeEditDeviceName)
        val rlHomeTool = itemView.findViewById<RelativeLayout>(R.id.rlHomeTool)
    }

    /**
     * completion resolves the postcard's destination class and extras from the route table. An
     * explicit Intent is then built from them and started from the fragment, so the result comes
     * back to that fragment.
     */
    fun ARouter.fragmentNavigation(fragment: Fragment, postcard: Postcard, requestCode:Int) {
        LogisticsCenter.completion(postcard)
        var intent = Intent(fragment.getActivity(), postcard.destination)
        intent.putExtras(postcard.extras)
        fragment.startActivityForResult(intent,requestCode)

    }


}
