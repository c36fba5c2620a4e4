/*
 * Hosts the QQ, WeChat and Weibo sign-in buttons and passes each tap to a ThirdAuthService
 * obtained from CommonRouteServiceManager. init runs from onViewCreated, creates the service and
 * binds it to the host activity. Each later use goes through the nullable thirdAuth. A tap is
 * debounced, reported through pushEvent, and its auth call then runs through toThirdAuth. In
 * OneKeyLoginActivity, toThirdAuth runs that call only when checkAgree(true) returns true.
 * onResume starts the service timer and onDestroy unsubscribes the service.
 */
package com.jalralor.JalralorSmart.thirdAuth

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.ralravan.common.service.CommonRouteServiceManager
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.service.ThirdAuthService
import com.jalralor.JalralorSmart.utils.getLoginCNControlTag
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.account.databinding.FragmentThirdAuthBinding
import com.tencent.tauth.Tencent

class ThirdAuthFragment:BaseFragment<FragmentThirdAuthBinding>(FragmentThirdAuthBinding::inflate) {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Scoped to the host activity, so other fragments of that activity share this instance.
     */
    private val thirdLoginViewModel:ThirdLoginViewModel by activityViewModels()
    var thirdAuth:ThirdAuthService?=null
        /**
         * Set only in init, so it stays null until onViewCreated has run.
         */
        private set
    companion object {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    fun init(){
        thirdAuth = CommonRouteServiceManager.provide(ThirdAuthService::class.java)
        thirdAuth?.init(requireActivity())
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        thirdAuth?.setCurrentActivity(requireActivity() as BaseActivity<*>)
        val context = binding.tvThirdLoginTitle.context;
        // The layout's title is replaced only when getShowText returns a non-null value.
        getShowText("login_third_login",context)?.let {
            binding.tvThirdLoginTitle.text = it
        }
        // clicks closer than 400 ms to the previous one are ignored
        var lastQQClick = 0L
        binding.ivThirdQQ.setOnClickListener {
            val gap = System.currentTimeMillis() - lastQQClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A 250 ms gap returns early. A negative gap, such as after the clock moves back,
            // counts as 400 and lets the tap through. The first tap always passes because the
            // timestamp starts at 0.
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastQQClick = System.currentTimeMillis()
            // A view tag is pushed as its own event only when it contains T6. The fixed click
            // event is pushed as well.
            if(it.tag != null && it.tag.toString().contains("T6")){
                pushEvent(it.context, it.tag.toString())
            }
            toThirdAuth {
                // The permission flag is set inside the agreement gate, so it stays unset when
                // checkAgree fails.
                Tencent.setIsPermissionGranted(true)
                thirdAuth?.startThirdAuthQQ()
            }
            // QQ pushes its click event after the auth attempt, while WeChat and Weibo push theirs
            // before it.
            pushEvent(requireContext(), getLoginCNControlTag("QQLoginClick"))
        }
        // Each button keeps its own timestamp, so taps on different buttons are not debounced
        // against each other.
        var lastWeChatClick = 0L
        binding.ivThirdWeChat.setOnClickListener {
            val gap = System.currentTimeMillis() - lastWeChatClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastWeChatClick = System.currentTimeMillis()
            if(it.tag!=null&&it.tag.toString().contains("T6")){
                pushEvent(it.context, it.tag.toString())
            }
            pushEvent(requireContext(), getLoginCNControlTag("WechatLoginClick"))
            toThirdAuth {
                thirdAuth?.startThirdAuthWeChat()
            }
        }
        var lastWeiboClick = 0L
        binding.ivThirdWeibo.setOnClickListener {
            val gap = System.currentTimeMillis() - lastWeiboClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastWeiboClick = System.currentTimeMillis()
            if(it.tag != null && it.tag.toString().contains("T6")){
                pushEvent(it.context, it.tag.toString())
            }
            pushEvent(requireContext(), getLoginCNControlTag("WeiboLoginClick"))
            toThirdAuth {
                thirdAuth?.startThirdAuthSina()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()

    }
    private val TAG = ThirdAuthFragment::class.java.simpleName
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
        info(TAG,"onResume: ")
        // Runs on every resume, so the timer restarts each time the fragment comes back to the
        // foreground.
        thirdAuth?.startTimer()
    }

    fun toThirdAuth(method:()->Unit){
        // The service is bound to the activity again before each attempt, so it targets the
        // current host.
        thirdAuth?.setCurrentActivity(requireActivity() as BaseActivity<*>)
        if(requireActivity() is OneKeyLoginActivity){
            if((requireActivity() as OneKeyLoginActivity).checkAgree(true)){
              method.invoke()
            }
        }else{
            method.invoke()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With the null-safe call, nothing happens here if init never ran.
        thirdAuth?.unSubscribe()
    }
}
