/*
 * Shows the customer-service phone number and service hours, read from a link configuration cached
 * as JSON in MMKV under "KEY_Link". onCreate sets the page name, binds the title bar and then runs
 * init, which fills the views and wires the click handlers. Tapping the call row opens a
 * CallPhoneDialog through XPopup. The dialog's callback then opens the system dialer with the
 * chosen number.
 */
package com.jalralor.JalralorSmart.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.dialog.CallPhoneDialog
import com.jalralor.JalralorSmart.entiy.LinkConfigBean
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.setting.databinding.ActivityCallPhoneBinding
import com.jalralor.setting.databinding.LayoutTitleNorightBinding
import com.tencent.mmkv.MMKV

class CallPhoneActivity: BaseActivity<ActivityCallPhoneBinding>(ActivityCallPhoneBinding::inflate) {

    private val TAG = CallPhoneActivity::class.java.simpleName

    lateinit var titleBind: LayoutTitleNorightBinding

    private var phoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page name comes from the caller's "KEY_FirstPageName" extra when present; otherwise
        // getPersonalCenterPage builds it.
        setPageName(intent?.getStringExtra("KEY_FirstPageName")?.getPageViewName("TelphonePage") ?: getPersonalCenterPage("HelpAndFeedBackPage","TelphonePage"))
        // The title-bar views are looked up inside the activity's own root view.
        titleBind = LayoutTitleNorightBinding.bind(binding.root)
        init()
    }

    fun init(){
        val btTitle = titleBind.btTitle
        "feedback_phone_contact us".getShowText(btTitle.context)?.let { btTitle.text = it }

        // With no cached config, the number and time views keep their layout text and phoneNumber
        // stays null, which is then handed to the dialog.
        val linkStr = MMKV.defaultMMKV().decodeString("KEY_Link")

        if (linkStr != null) {
            val bean = Gson().fromJson<LinkConfigBean>(linkStr, LinkConfigBean::class.java)
            bean.serviceCallHours
            val languageKey = bean.serviceCallLanguageKey
            info(TAG,"init: $languageKey")
            // Uses the localized text for the configured language key, or the config's own
            // serviceCallLanguage when that lookup returns null.
            val serviceCallLanguage = getShowText(languageKey.getLanguageKey())?:bean.serviceCallLanguage

            val serviceCallPhoneNumber = bean.serviceCallPhoneNumber
            binding.tvCallNumber.text = serviceCallPhoneNumber
            phoneNumber = serviceCallPhoneNumber
            binding.tvCallServiceTime.text = "$serviceCallLanguage"
        }

        binding.rlCallPhone.setOnClickListener {
            showAppUpdateDialog()
        }

        titleBind.ivCancel.setOnClickListener {
            finish()
        }


    }


    /**
     * Runs after the base class's language setup and adds the localized location label.
     */
    override fun initLanguage() {
        super.initLanguage()
        val tvCallPhoneLoc = binding.tvCallPhoneLoc
        "feedback_phone_mainland".getShowText(tvCallPhoneLoc.context)?.let { tvCallPhoneLoc.text = it }
    }




    fun showAppUpdateDialog(){
        val appUpdateDialog = CallPhoneDialog(this)
        appUpdateDialog.phoneNumber = phoneNumber

        appUpdateDialog.onclickListener = object: CallPhoneDialog.onClickListener{
            override fun onCallPhone(phone: String) {
                // ACTION_DIAL only pre-fills the dialer, so the user still confirms the call.
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse("tel:$phone")
                intent.data = data
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Does nothing when no installed app can handle the dial intent.
                if (intent.resolveActivity(packageManager) == null) {
                    return
                }
                startActivity(intent)

            }


        }
        // The popup is destroyed on dismiss, so each tap builds a fresh dialog.
        XPopup.Builder(this)
            .enableDrag(false)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .asCustom(appUpdateDialog)
            .show().show()
    }


}
