/*
 * A bottom popup where the user picks how music repeats or shuffles and sets a countdown timer for
 * playback. On creation it binds the layout, fills labels with texts looked up by key, restores
 * the saved mode from MMKV and wires listeners that pass each choice to JalralorMusicPlay and
 * store it. The seekbar follows countdown events from RxBus through a subscription made in
 * initView, disposed on dismiss and made again on show. Page tracking moves from the calling page
 * to a settings page on create and back on dismiss.
 */
package com.jalralor.music.dialog

import android.content.Context
import android.widget.SeekBar
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.minToString
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.music.R
import com.jalralor.music.databinding.MusicPlaySettingDialogBinding
import com.jalralor.music.utils.JalralorMusicPlay
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MusicPlaySettingDialog(context: Context) : BottomPopupView(context) {

    lateinit var binding: MusicPlaySettingDialogBinding
    private val TAG = "MusicListDialog"

    /**
     * Must be set before onCreate for page tracking to run; when null, tracking is skipped.
     */
    var firstPageName: String? = null

    private var countDownDisposable: Disposable? = null

    override fun getImplLayoutId(): Int {
        return R.layout.music_play_setting_dialog
    }

    override fun onCreate() {
        super.onCreate()
        // Ends the caller's page and starts a settings page whose name is derived from it;
        // onDismiss undoes this in the reverse order.
        firstPageName?.also {
            AppLogAgent.onPageEnd(it)
            AppLogAgent.onPageStart(it.getPageViewName("PlaySettingPage"))
        }
        binding = MusicPlaySettingDialogBinding.bind(popupImplView)
        initView()
    }

    override fun onShow() {
        super.onShow()
        // On the first show the subscription from initView is still live and is kept; only one
        // disposed by a dismiss is replaced, so reopening never adds a second one.
        if (countDownDisposable?.isDisposed == true) {
            countDownDisposable = subscribeCountDown()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        countDownDisposable?.dispose()
        firstPageName?.also {
            AppLogAgent.onPageEnd(it.getPageViewName("PlaySettingPage"))
            AppLogAgent.onPageStart(it)
        }
    }

    fun initView() {
        binding.tvPlaySetTitle.apply { "media_play_setting".getShowText(context)?.also { text = it } }

        binding.rbRepeatCurrent.apply { "media_single_loop".getShowText(context)?.also { text = it } }
        binding.rbPlayInOrder.apply { "media_single_once".getShowText(context)?.also { text = it } }
        binding.rbLoopPlayList.apply { "media_list_loop".getShowText(context)?.also { text = it } }
        binding.rbShuffle.apply { "media_shuffle".getShowText(context)?.also { text = it } }

        binding.tvTimer.apply { "media_timed_stop".getShowText(context)?.also { text = it } }
        binding.tvTimerTips.apply { "media_timed_setting".getShowText(context)?.also { text = it } }

        // Stored mode: 0 = play in order, 1 = repeat current, 2 = loop list, 3 = shuffle
        val kvImpl = MMKV.defaultMMKV()
        // With nothing saved this reads 1 (repeat current); any stored value other than 0, 1 or 2
        // selects shuffle.
        val loopMode = kvImpl.decodeInt("KEY_Music_RepeatMode", 1)
        // Runs before the listener is attached, so restoring the saved mode neither calls the
        // player nor writes the value again.
        binding.rgLoopMode.check(
            when (loopMode) {
                0 -> {
                    R.id.rbPlayInOrder
                }
                1 -> {
                    R.id.rbRepeatCurrent
                }
                2 -> {
                    R.id.rbLoopPlayList
                }
                else -> {
                    R.id.rbShuffle
                }
            }
        )
        binding.rgLoopMode.setOnCheckedChangeListener { _, checkedId ->
            val loopMode = when (checkedId) {
                R.id.rbRepeatCurrent -> {
                    JalralorMusicPlay.instance.setRepeatMode(1)
                    1
                }
                R.id.rbPlayInOrder -> {
                    JalralorMusicPlay.instance.setRepeatMode(0)
                    0
                }
                R.id.rbLoopPlayList -> {
                    JalralorMusicPlay.instance.setRepeatMode(2)
                    2
                }
                // Shuffle uses its own player call instead of setRepeatMode, yet is stored as 3 in
                // the same key.
                R.id.rbShuffle -> {
                    JalralorMusicPlay.instance.setShuffleModeEnabled()
                    3
                }
                else -> {
                    0
                }
            }
            kvImpl.encode("KEY_Music_RepeatMode", loopMode)
        }

        // The range 0..3600 is in the same units that are passed to startCutDownTimer and received
        // as countdown values.
        binding.seekbarMusicTimer.max = 60 * 60
        JalralorMusicPlay.instance.getCutDownTime()?.also {
            // A remaining time of zero leaves the seekbar at 0 and the label unchanged.
            if (it.toInt() != 0) {
                binding.seekbarMusicTimer.progress = it.toInt()
                binding.tvMassageTimeValue.text = it.toInt().minToString()
            }
        }
        var isFromUser = false
        binding.seekbarMusicTimer.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                info(TAG, "onProgressChanged: $progress")
                isFromUser = fromUser
                // A progress of 0 set by code, such as from a countdown event, shows the formatted
                // max, 3600, rather than 0.
                if (!fromUser && progress == 0) {
                    binding.tvMassageTimeValue.text = seekBar!!.max.minToString()
                } else {
                    binding.tvMassageTimeValue.text = seekBar!!.progress.minToString()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Dragging stops any running timer; onStopTrackingTouch starts a new one from the
                // released position.
                JalralorMusicPlay.instance.stopCutDownTimer()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar!!.progress != 0) {
                    JalralorMusicPlay.instance.startCutDownTimer(seekBar.progress.toLong())
                } else {
                    // isFromUser holds the last fromUser flag, so a user drag released at 0 leaves
                    // the timer stopped.
                    if (isFromUser)
                        JalralorMusicPlay.instance.stopCutDownTimer()
                }
            }
        })

        countDownDisposable = subscribeCountDown()
    }

    /**
     * Events arrive as ActionData on the main thread; a "Notify_MusicCountDown" event moves the
     * seekbar, which calls onProgressChanged with fromUser false.
     */
    private fun subscribeCountDown(): Disposable {
        return RxBus
            .getInstance()
            .toObservable(ActionData::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.action == "Notify_MusicCountDown") {
                    binding.seekbarMusicTimer.progress = it.intValue
                }
            }
    }
}
