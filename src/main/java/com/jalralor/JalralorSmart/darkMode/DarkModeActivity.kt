/*
 * Lets the user have the night theme follow the system, or pick normal or dark by hand. The choice
 * is stored under "KEY_DARKMODE" in the default MMKV store, and init reads it to set the checkbox
 * and radio group. A tap on either control calls setDarkMode, which saves the mode, applies it
 * through AppCompatDelegate and reopens this screen so the new theme shows. Both listeners check
 * isPressed, so the changes init makes in code neither save anything nor reopen the screen.
 */
package com.jalralor.JalralorSmart.darkMode

import android.os.Bundle
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isVisible
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.getPersonalSettingPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.setting.R
import com.jalralor.setting.databinding.ActivityDarkModeBinding
import com.tencent.mmkv.MMKV

class DarkModeActivity : BaseActivity<ActivityDarkModeBinding>(ActivityDarkModeBinding::inflate) {


    private val TAG: String = "DarkModeActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPersonalSettingPage("DarkModePage"))
        init()
    }

    override fun initLanguage() {
        // Each label is replaced only when getShowText returns non-null; otherwise the layout text
        // stays.
        getShowText("setting_dark_mode", binding.tvTitle.context)?.let { binding.tvTitle.text = it }
        getShowText("setting_dark_mode_follow_system", binding.tvDarkModeSys.context)?.let { binding.tvDarkModeSys.text = it }
        getShowText("setting_dark_mode_follow_system_desc", binding.tvDarkModeSysSub.context)?.let { binding.tvDarkModeSysSub.text = it }
        getShowText("setting_dark_mode_manual", binding.tvModeSelectTitle.context)?.let { binding.tvModeSelectTitle.text = it }
        getShowText("setting_dark_mode_normal", binding.radioButtonNormal.context)?.let { binding.radioButtonNormal.text = it }
        // The dark option reuses the screen title key "setting_dark_mode".
        getShowText("setting_dark_mode", binding.radioButtonDark.context)?.let { binding.radioButtonDark.text = it }
    }

    fun init() {
        // The listener keeps this value between clicks; it starts at 0, so the first click always
        // gets through.
        var lastClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            // ignore clicks that come within 400 ms of the previous one
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap (clock set back) counts as 400 and the click passes; a click 250 ms
            // after the last one gives 250 < 400 and is dropped.
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // Only tags that contain "T6" are reported through pushEvent before the screen closes.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }
        binding.checkboxDarkMode.setOnCheckedChangeListener { buttonView, isChecked ->
            showSelectMode(!isChecked)

            // Code-driven changes from init are not pressed, so they stop here without saving or
            // reopening the screen.
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            if (isChecked){
                setDarkMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }else{
                // That radio button is not pressed, so its own listener returns early and
                // setDarkMode runs only once.
                binding.radioGroupDarkMode.check(R.id.radioButtonNormal)
                setDarkMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }


        binding.radioGroupDarkMode.setOnCheckedChangeListener { group, checkedId ->
            val checkRadio = group.findViewById<RadioButton>(checkedId)
            // Same guard as the checkbox: only a real tap changes the mode.
            if (!checkRadio.isPressed) return@setOnCheckedChangeListener
            // Any id other than the normal button maps to dark.
            val mode = if (checkedId == R.id.radioButtonNormal)
                AppCompatDelegate.MODE_NIGHT_NO
            else
                AppCompatDelegate.MODE_NIGHT_YES
            setDarkMode(mode)
        }


        // In AppCompat MODE_NIGHT_FOLLOW_SYSTEM is -1, so a saved follow-system choice and a
        // missing key both reach the else branch.
        val mode = MMKV.defaultMMKV().decodeInt("KEY_DARKMODE", -1)
        if (mode != -1) {
            // MODE_NIGHT_YES selects dark; every other saved value, MODE_NIGHT_NO included,
            // selects normal.
            if (mode == AppCompatDelegate.MODE_NIGHT_YES){
                binding.checkboxDarkMode.isChecked = false
                binding.radioGroupDarkMode.check(R.id.radioButtonDark)
            }else{
                binding.checkboxDarkMode.isChecked = false
                binding.radioGroupDarkMode.check(R.id.radioButtonNormal)
            }
        }else{
            binding.checkboxDarkMode.isChecked = true
        }

    }


    /**
     * The radio group and its title are always shown or hidden together.
     */
    fun showSelectMode(isVisibleLL: Boolean) {
        binding.radioGroupDarkMode.isVisible = isVisibleLL
        binding.tvModeSelectTitle.isVisible = isVisibleLL
    }

    fun setDarkMode(mode: Int) {
        // The mode is saved before the screen is reopened, because the new instance reads it in
        // init to restore the controls.
        MMKV.defaultMMKV().encode("KEY_DARKMODE", mode)
        AppCompatDelegate.setDefaultNightMode(mode)
        // The activity starts a fresh copy of itself and then finishes, with the transitions
        // overridden.
        startActivity(DarkModeActivity::class.java)
        overridePendingTransition(-1, -1)
        this.finish()
    }
}
