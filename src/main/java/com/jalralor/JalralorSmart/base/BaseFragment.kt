/*
 * Generic fragment base that builds its view binding through a factory passed to the constructor
 * and drops the binding when the view is destroyed. It passes page tracking, navigation, progress
 * dialogs, localized text and BLE sends on to the host. Several helpers cast the host activity to
 * BaseActivity, so a host of any other type makes them throw. The binding is valid only between
 * onCreateView and onDestroyView. onDestroyView also disposes the C300 subscription opened by
 * initC300DeviceListener, so that listener must be started again for each new view.
 */
package com.jalralor.JalralorSmart.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.setRxBusListener
import io.reactivex.disposables.Disposable

open class BaseFragment<VB : ViewBinding>(
    private val inflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    private val REQUEST_ENABLE_BT = 0x102

    private var _binding: VB? = null

    /**
     * Throws a NullPointerException when read before onCreateView or after onDestroyView;
     * callbacks that may outlive the view should use bindingOrNull.
     */
    val binding: VB get() = _binding!!

    // 更多使用 bindingOrNull 来宽容地处理可能为 null 的情况
    protected val bindingOrNull get() = _binding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = inflater(inflater, container, false)
        return binding?.root
    }

    /**
     * Page tracking runs only once a name is set through setPageName; onResume and onPause then
     * report matching start and end events.
     */
    var diyPageName :String?=null

    override fun onResume() {
        super.onResume()
        diyPageName?.let { AppLogAgent.onPageStart(it) }
    }

    override fun onPause() {
        super.onPause()
        diyPageName?.let { AppLogAgent.onPageEnd(it) }
    }
    fun setPageName(pageName: String) {
        diyPageName = pageName
    }


    /**
     * Each branch replaces the whole systemUiVisibility value instead of adding a flag, so any
     * flags set earlier on the decor view are cleared.
     */
    protected open fun setStatusBarDarkMode(isDarkMode: Boolean) {
        requireActivity().window.decorView.apply {
            if (isDarkMode) {
                // 设置状态栏字体为深色
                systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // 设置状态栏字体为白色
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    fun startActivity(c: Class<*>) {
        val intent = Intent(activity, c)
        activity?.startActivity(intent)
    }

    fun startActivity(c: Class<*>, key: String, value: String) {
        val intent = Intent(activity, c)
        intent.putExtra(key, value)
        requireActivity().startActivity(intent)
    }

    protected fun startActivity(c: Class<*>, key: String, value: Boolean) {
        val intent = Intent(activity, c)
        intent.putExtra(key, value)
        requireActivity().startActivity(intent)
    }

    protected fun startActivity(c: Class<*>, key: String, value: Array<String?>) {
        val intent = Intent(activity, c)
        intent.putExtra(key, value)
        requireActivity().startActivity(intent)
    }

    protected open fun unSubscribe(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    open fun showProgressDialog(content: String?) {
        // Returns quietly once the host is destroyed, but requireActivity still throws while the
        // fragment is detached, and the cast throws for hosts that are not BaseActivity.
        if (requireActivity().isDestroyed) return
        (requireActivity() as BaseActivity<*>).showProgressDialog(content)
    }

    protected open fun disMissProgressDialog() {
        if (requireActivity().isDestroyed) return
        (requireActivity() as BaseActivity<*>).disMissProgressDialog()
    }

    /**
     * A null cmd sends nothing. The service is looked up and initialised with the current context
     * on every call, and the safe calls skip the send when no provider is registered.
     */
    fun sendDataToDevice(data: ByteArray, cmd: String?) {
        if (cmd != null) {
            val bleDataSendService = CommonRouteServiceManager.provide(BleDataSendService::class.java)
            bleDataSendService?.init(requireContext())
            bleDataSendService?.sendDataToDevice(cmd, data)
        }
    }

    /**
     * Completes the postcard first so that its destination class is resolved. It then builds an
     * explicit Intent with the postcard's extras and starts it for a result on the given fragment,
     * so the result comes back to that fragment.
     */
    fun ARouter.fragmentNavigation(
        fragment: Fragment,
        postcard: Postcard,
        requestCode: Int
    ) {
        LogisticsCenter.completion(postcard)
        val intent = Intent(fragment.activity, postcard.destination)
        intent.putExtras(postcard.extras)
        fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * @param key 显示文本的key
     */
    fun getShowText(key: String): String? {
        val baseActivity =  requireActivity() as BaseActivity<*>
        return baseActivity.getShowText(key)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the C300 listener together with the binding, so showNotifyData gets no further
        // calls after the view is gone.
        unSubscribe(dataDispoable)
        _binding = null
    }

    private var dataDispoable: Disposable? = null

    fun initC300DeviceListener(macAddress: String?) {
        // Subscribes only when no live subscription exists, so repeated calls do not stack
        // listeners; a null macAddress leaves dataDispoable unchanged.
        if (dataDispoable==null || dataDispoable!!.isDisposed) {
            macAddress?.let { setRxBusListener(it, this::showNotifyData) }
                ?.let { dataDispoable = it }
        }

    }

    /**
     * Does nothing by default; subclasses override it to receive the C300 notifications for the
     * MAC address given to initC300DeviceListener.
     */
    open fun showNotifyData(it: C300_NOTIFY_DATA) {

    }
}
