/*
 * Shows the track that JalralorMusicPlay reports, drives the play, pause, stop and seek controls,
 * and lets the user choose a Bluetooth audio output. Playback progress is refreshed by a
 * one-second Rx interval held in musicProgressTimer. The output label comes from connected bonded
 * devices matched against the local binding database. A LiveDataBus message carrying a MAC makes
 * the activity bond that device, and the receiver registered in init reacts to bond and A2DP
 * events by updating pairedAddress and the label, dismissing dialogs and cancelling the 20-second
 * change-device timeout. Swipe-to-close uses SwipeBackActivityHelper below Android 13 and
 * SmartSwipe on Android 13 and later, and onSaveInstanceState stores the track and position that
 * onCreate hands back to MusicPlayService.
 */
package com.jalralor.music.music

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MusicPlayService
import com.alibaba.android.arouter.facade.annotation.Route
import com.billy.android.swipe.SmartSwipe
import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.consumer.TranslucentSlidingConsumer
import com.billy.android.swipe.listener.SimpleSwipeListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.permissionx.guolindev.callback.RequestCallback
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entity.MusicBlurBean
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.showDialogNoNavigationBar
import com.jalralor.JalralorSmart.utils.getDataType
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.JalralorSmart.utils.minToString
import com.jalralor.JalralorSmart.utils.preConnectDevice
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.music.R
import com.jalralor.music.databinding.ActivityMusicPlayBinding
import com.jalralor.music.dialog.MusicPlaySettingDialog
import com.jalralor.music.dialog.SpeakerSelectedDialog
import com.jalralor.music.entity.DeviceBean
import com.jalralor.music.netWork.MusicApi
import com.jalralor.music.utils.JalralorMusicPlay
import com.tencent.mmkv.MMKV
import com.zh.swipebacklib.SwipeBackActivityHelper
import com.zh.swipebacklib.SwipeBackLayout
import com.zh.swipebacklib.tools.Util
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Registered with ARouter under this path, so other modules open the page by path string rather
 * than by class reference.
 */
@Route(path = "/module_media_player/MusicPlayActivity")
class MusicPlayActivity :
    BaseActivity<ActivityMusicPlayBinding>(ActivityMusicPlayBinding::inflate) {
    /**
     * The most recent device picker built by showDeviceDialog; the bond receiver, the A2DP
     * receiver and the change-device timeout all dismiss it, and it stays null until the picker is
     * first opened.
     */
    var speakerDialog: SpeakerSelectedDialog? = null
    /**
     * Set by registerReceiver and unregistered in onDestroy; it stays null if init never ran.
     */
    private var bindReceiver: BroadcastReceiver? = null

    val TAG = "MusicPlayActivity"

    /**
     * Created only below Android 13; on newer systems it stays null, so finish, onPostCreate and
     * getSwipeBackLayout skip it.
     */
    private var mHelper: SwipeBackActivityHelper? = null
    /**
     * True from the start to the end of the play button's slide animation, as set by
     * animatorListener.
     */
    var isAnim = false
    /**
     * The 20-second failure timeout from startChangeDeviceTimer; it is disposed when an A2DP
     * connection arrives or in onDestroy.
     */
    var changeDeviceDisposable: Disposable? = null
        private set

    /**
     * The one-second progress interval; startMusicProgressTimer keeps at most one alive, and
     * pause, stop, user drags and onDestroy dispose it.
     */
    var musicProgressTimer: Disposable? = null
        private set

    /**
     * The track currently bound to the views. It is restored in onCreate, replaced in
     * showPlayMusicInfo, serialised in onSaveInstanceState, and its musicId is read by the star
     * button.
     */
    var jalralorMusic: JalralorMusic? = null
        private set

    /**
     * Forces the first showPlayMusicInfo call to bind views even when onCreate already restored a
     * track with the same musicId; without it the id check would skip binding and leave the page
     * empty.
     */
    private var musicInfoBound = false

    /**
     * Created in init from the shared Retrofit instance, so reading it before init throws.
     */
    lateinit var musicApi: MusicApi

    /**
     * 屏幕滑动监听
     */
    private val swipeListener: SimpleSwipeListener = object : SimpleSwipeListener() {
        // Only logs; the swipe callbacks below do nothing except log, apart from onSwipeOpened.
        override fun onSwipeStart(wrapper: SmartSwipeWrapper?, consumer: SwipeConsumer?, direction: Int) {
            info(TAG, "onSwipeStart: ")
        }

        override fun onSwipeProcess(
            wrapper: SmartSwipeWrapper?,
            consumer: SwipeConsumer?,
            direction: Int,
            settling: Boolean,
            progress: Float,
        ) {
            info(TAG, "onSwipeProcess: $progress")
        }

        // The consumer is enabled only from the top edge, so a completed downward drag ends the
        // activity.
        override fun onSwipeOpened(wrapper: SmartSwipeWrapper?, consumer: SwipeConsumer?, direction: Int) {
            info(TAG, "onSwipeOpened: ")
            finish()
        }

        override fun onSwipeClosed(wrapper: SmartSwipeWrapper?, consumer: SwipeConsumer?, direction: Int) {
            info(TAG, "onSwipeClosed: ")
        }
    }

    /**
     * Read from MMKV in init; null when no login bean is stored.
     */
    var loginResult: UserTokenBean? = null
        private set

    /**
     * Restoring from the bundle runs before init, so this.jalralorMusic already holds the saved
     * track when init binds the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        info(TAG, "onCreate: $savedInstanceState")
        savedInstanceState?.let {
            val stringExtra = it.getString("musicInfo")
            // Bundle.getLong returns 0 when the key is missing, and onSaveInstanceState omits it
            // when the player has no position, so the restored track then starts from 0.
            val playPosition = it.getLong("playPosition")
            if (stringExtra != null) {
                val jalralorMusic: JalralorMusic? =
                    gson(true).fromJson<JalralorMusic>(stringExtra, object : TypeToken<JalralorMusic>() {}.type)
                this.jalralorMusic = jalralorMusic
                jalralorMusic?.let {
                    // When the route manager provides no service, jalralorMusic is still set but
                    // nothing is handed to the player.
                    val service = CommonRouteServiceManager.provide(MusicPlayService::class.java)
                    service?.init(this)
                    info(TAG, "onCreate: $playPosition")
                    service?.initMusic(it, playPosition)
                }
            }
        }
        // Below Android 13 the helper makes the window swipe-back capable; from Android 13
        // SmartSwipe's top-edge sliding is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            mHelper = SwipeBackActivityHelper(this)
            mHelper?.onActivityCreate(true)
            getSwipeBackLayout()!!.setEnableGesture(true)
            getSwipeBackLayout()!!.setDirectionMode(4)
        } else {
            initSmartSwipe()
        }
        setPageName(getPageViewName("HomePage", "PlayerPage"))
        init()
    }

    /**
     * Steps run in order: label the output device, register the Bluetooth receiver, create the API
     * and load the login bean, observe device messages, bind the current track, and then wire the
     * click handlers.
     */
    fun init() {
        val audioManager= getSystemService(Context.AUDIO_SERVICE) as AudioManager
        info(TAG, "init: ${audioManager.isBluetoothA2dpOn}")
        // Only when audio is routed over A2DP is the device label computed; otherwise btPlayDevice
        // keeps whatever text it already has.
        if (audioManager.isBluetoothA2dpOn){
            getBondDevices()?.let {
                if (it.isNotEmpty()){
                    // Fallback label used when none of the connected devices has a binding record.
                    var showText = getShowText("personal_career_other") ?: "其他"
                    //目前只支持蓝牙耳机 直接获取第一个设备（只有一个已连接的） 如果是获取耳机名字
                    pairedAddress=it[0].address
                    // Each connected device found in the binding table raises this count and
                    // overwrites pairedAddress and showText, so the last matching device wins.
                    var bondedCount=0
                    // The address stored by the A2DP receiver on the last connection; it defaults
                    // to an empty string.
                    val phoneAddress = MMKV.defaultMMKV().decodeString("KEY_Music_LastAudioAddress", "")
                    var bondData:BindDeviceResultBean?=null
                    for (device in it) {
                        bondData =
                            DbHelper.getInstance().bindEquipmentInfoDao?.queryDeviceByClassic(
                                device.address
                            )
                        if (bondData != null) {
                            bondedCount++
                            pairedAddress=device.address
                            getDeviceShowName(bondData,this)?.let {name->
                                showText=name
                            }
                        }
                    }
                    // With two or more bound devices connected, the saved last address is
                    // preferred when it too has a binding record. For example, with A and B both
                    // bound and B saved last, B's name is shown even if A came later in the list.
                    if (bondedCount>1){
                        info(TAG, "init:bondedCount $phoneAddress")
                        if (!TextUtils.isEmpty(phoneAddress)){
                            info(TAG, "init:bondedCount1 $phoneAddress")
                            // TextUtils.isEmpty above is false only for a non-null, non-empty
                            // string, which is why the non-null assertion follows it.
                            bondData = DbHelper.getInstance().bindEquipmentInfoDao?.queryDeviceByClassic(phoneAddress!!)
                            if (bondData!=null){
                                pairedAddress=phoneAddress
                                getDeviceShowName(bondData,this)?.let {name->
                                    info(TAG, "init:bondedCount2 $name")
                                    showText=name
                                }
                            }
                        }
                    }
                    binding.btPlayDevice.text = showText
                }
            }
        }
        // The receiver has to be registered before any picker is shown, because bond and A2DP
        // results arrive only through it.
        registerReceiver()
        musicApi = RetrofitUtils.retrofit.create(MusicApi::class.java)
        loginResult = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        setFitsSystemWindows(true, binding.rlMusic, binding.btPlayDevice)
        listener()
        // Binds the player's current track, and through showMusicPlayView also starts the progress
        // timer if it is playing.
        showPlayMusicInfo(JalralorMusicPlay.instance.getMusicInfo())
        binding.viewChangeDevice.setSafeListener {
            showDeviceDialog()
        }
        binding.ivMusicPlay.setSafeListener {
            playMusic()
        }
        binding.ivMusicStop.setSafeListener {
            stopMusic()
        }
        binding.ivMusicPause.setSafeListener {
            pauseMusic()
        }
        binding.ivMusicSetting.setSafeListener {
            showSettingDialog()
        }

        binding.ivCancel.setSafeListener {
            finish()
        }
        binding.tvChangeDevice.setSafeListener {
            showDeviceDialog()
        }
        // While the user drags, the timer is stopped so its ticks do not move the thumb back; the
        // time label follows every progress change, including those set by code.
        binding.progressBarMusic.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    unSubscribe(musicProgressTimer)
                }
                // Progress is in milliseconds; showMusicProgress divides by 1000 before
                // formatting.
                showMusicProgress(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The player is moved to the released position, and the timer resumes only if the
                // player still reports playing.
                JalralorMusicPlay.instance.seekTo(seekBar?.progress!!.toLong())
                if (JalralorMusicPlay.instance.isPlaying() == true) startMusicProgressTimer()
            }
        })
        binding.ivMusicStar.setSafeListener {
            // Sends the star's checked state after the tap; the non-null assertion throws if no
            // track has been bound yet.
            favoriteMusic(binding.ivMusicStar.isChecked, jalralorMusic?.musicId!!)
        }
    }

    /**
     * Each text is replaced only when a translation is found, so the layout text stays otherwise.
     */
    override fun initLanguage() {
        super.initLanguage()
        val tvChangeDevice = binding.tvChangeDevice
        getShowText("media_change_device", tvChangeDevice.context)?.let {
            tvChangeDevice.text = it
        }
        val btPlayDevice = binding.btPlayDevice
        getShowText("media_myphone", btPlayDevice.context)?.let {
            btPlayDevice.text = it
        }
    }
    /**
     * 侧滑关闭
     */
    fun initSmartSwipe() {
        // Full-screen translucent slide from the top with a dark scrim and a 300 ms settle;
        // swipeListener finishes the activity once the slide fully opens.
        val translucentSlidingConsumer = TranslucentSlidingConsumer()
            .showScrimAndShadowOutsideContentView()
            .setScrimColor(0xAF000000.toInt())
            .setMaxSettleDuration(300)
            .setInterpolator(LinearInterpolator())
            .enableTop()
            .setWidth(ScreenUtils.getScreenWidth(this))
            .setHeight(ScreenUtils.getScreenHeight(this))
            .addListener(swipeListener)
        // Existing consumers are removed so this sliding consumer is the only one on the wrapper.
        SmartSwipe.wrap(this)
            .removeAllConsumers()
            .addConsumer(translucentSlidingConsumer)
    }

    /**
     * The address treated as the current output. It is set by init, by a bond success for
     * lastBindAddress and by an A2DP connection, and is handed to the picker.
     */
    var pairedAddress:String?=null
    /**
     * showAudioDeviceName uses it to choose the label and does nothing while it is null.
     */
    var selectedAudioDevice: DeviceBean?=null
    /**
     * When playing, play and stop slide back to the centre over 300 ms and animatorListener swaps
     * in the pause button at the end. Otherwise pause is hidden and play and stop are pushed 48 dp
     * (converted to pixels) to the left and right.
     */
    fun startPlayAnim(isPlay: Boolean) {
        info(TAG, "startPlayAnim: $isPlay")
        val toPx = ScreenUtils.dip2px(this@MusicPlayActivity, 48F).toFloat()
        val playAnim = binding.ivMusicPlay.animate()
        val stopAnim = binding.ivMusicStop.animate()
        // The listener is attached only to the play button's animator, so the end callback fires
        // once for each transition.
        playAnim.setListener(animatorListener)
        if (isPlay) {
            playAnim.translationX(0F).setDuration(300).start()
            stopAnim.translationX(0F).setDuration(300).start()
        } else {
            binding.ivMusicPause.visibility = View.GONE
            binding.ivMusicPlay.visibility = View.VISIBLE
            binding.ivMusicStop.visibility = View.VISIBLE
            ObjectAnimator.ofFloat(binding.ivMusicPlay, "translationX", -toPx).start()
            ObjectAnimator.ofFloat(binding.ivMusicStop, "translationX", toPx).start()
        }
    }

    /**
     * The swipe-back helper finishes as well; it is null on Android 13 and later.
     */
    override fun finish() {
        super.finish()
        mHelper?.finish()
    }

    fun getSwipeBackLayout(): SwipeBackLayout? {
        return if (mHelper != null) mHelper?.swipeBackLayout else null
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mHelper?.onPostCreate()
    }

    /**
     * Once the enter animation is done and no swipe is in progress, the window is turned back from
     * translucent and the layout records that.
     */
    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        getSwipeBackLayout()?.let {
            if (it.finishAnim && !it.mIsActivitySwipeing) {
                Util.convertActivityFromTranslucent(this@MusicPlayActivity)
                it.mIsActivityTranslucent = false
            }
        }
    }

    /**
     * Runs on the main dispatcher. On a result with code 0 it shows a toast and then replaces the
     * whole local like table with the server's list, or with an empty list when content is null; a
     * null result or any other code changes nothing.
     */
    fun favoriteMusic(isFavorite: Boolean, musicId: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            val result = BaseRepository().executeHttp {
                likeMusic(isFavorite, musicId)
            }
            if (result != null) {
                if (result.code == 0) {
                    val showText=if (isFavorite) {
                         getShowText("media_fav_faved") ?: "已收藏"
                    }else{
                        getShowText("media_fav_cancel") ?: "已取消收藏"
                    }
                    showCenterToast(showText)
                    DbHelper.getInstance().musicLikeDao?.deleteAllMusicLike()
                    DbHelper.getInstance().musicLikeDao?.insert(result.content?.likeList ?: listOf())
                }
            }
        }
    }

    /**
     * A fresh picker is built on each call, and only when every requested permission is granted;
     * it receives the current pairedAddress and a listener holding the bonded set wrapped in a
     * Ref.ObjectRef.
     */
    fun showDeviceDialog() {
        preConnectDevice(this, false, object : RequestCallback {
            override fun onResult(
                allGranted: Boolean,
                grantedList: List<String>,
                deniedList: List<String>,
            ) {
                if (allGranted) {
                    val bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices()
                    speakerDialog = SpeakerSelectedDialog(this@MusicPlayActivity)
                    speakerDialog?.pairedAddress = pairedAddress
                    speakerDialog?.onclickListener = DeviceSelectedListener(this@MusicPlayActivity, Ref.ObjectRef<Set<BluetoothDevice>?>().apply { element = bondedDevices })
                    speakerDialog?.let {
                        it.firstPageName = diyPageName
                        it.showDialogNoNavigationBar()
                    }
                }
            }
        })
    }

    /**
     * Saves state only when a track is bound; the position key is written only when the player
     * reports one.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        jalralorMusic?.let {
            val json = it.toJson()
            val curPosition = JalralorMusicPlay.instance.getCurPosition()
            outState.putString("musicInfo", json)
            curPosition?.let {
                outState.putLong("playPosition", curPosition)
            }
        }
        info(TAG, "onSaveInstanceState: ")

    }

    override fun onPause() {
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
    }
    /**
     * Both Rx subscriptions are disposed and the receiver is unregistered so no callback touches
     * the binding after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(musicProgressTimer)
        unSubscribe(changeDeviceDisposable)
        bindReceiver?.let {
            unregisterReceiver(it)
        }
    }

    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            isAnim = true
        }

        // Swaps to the single pause button only if the player is playing when the slide ends;
        // after a pause the play and stop buttons stay as startPlayAnim left them.
        override fun onAnimationEnd(animation: Animator) {
            isAnim = false
            if (JalralorMusicPlay.instance.isPlaying() == true) {
                binding.ivMusicPlay.visibility = View.GONE
                binding.ivMusicStop.visibility = View.GONE
                binding.ivMusicPause.visibility = View.VISIBLE
            }
        }

        override fun onAnimationRepeat(animation: Animator) {
            info(TAG, "onAnimationRepeat: ")
        }

        override fun onAnimationCancel(animation: Animator) {
        }
    }

    /**
     * A new timeout starts only when none is active. It shows a progress dialog, and if no A2DP
     * connection disposes it within 20 seconds, it hides the dialog, closes the picker and shows a
     * failure toast.
     */
    fun startChangeDeviceTimer() {
        if (changeDeviceDisposable == null || changeDeviceDisposable?.isDisposed == true) {
            showProgressDialog("")
            changeDeviceDisposable = Observable.timer(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    disMissProgressDialog()
                    speakerDialog?.dismiss()
                    val showText=getShowText("media_switch_device_failed")
                    showCenterToast(showText ?: "切换播放设备失败")
                }

        }
    }

    /**
     * Calls BluetoothDevice's isConnected by reflection; any reflection failure or a null result
     * is thrown to the caller.
     */
    fun isConnected(bluetoothDevice: BluetoothDevice): Boolean {
        val m = BluetoothDevice::class.java.getMethod("isConnected")
        m.setAccessible(true)
        return m.invoke(bluetoothDevice) as Boolean
    }

    /**
     * Observation is tied to this activity's lifecycle. For the matching data type, six bytes from
     * offset 13 become the MAC: for example, bytes A1 02 B3 C4 D5 E6 give "A1:02:B3:C4:D5:E6:",
     * and the trailing colon is then removed.
     */
    fun listener() {
        LiveDataBus.get()
            .with("Notify_Data", ActionData::class.java)
            .observe(this
            ) { data ->
                val value = data.value
                val actionDatatype = getDataType(value)
                val address = data.address
                if (actionDatatype == 4168) {
                    var deviceAddress = ""
                    for (i in 0..5) {
                        val addressString =
                            String.format("%02X", data.value[i + 13]) + ":"
                        deviceAddress += addressString
                    }
                    // Six groups of three characters make 18, and cutting the last one leaves the
                    // 17-character form that getRemoteDevice expects.
                    deviceAddress = deviceAddress.substring(0, deviceAddress.length - 1)
                    // The sender's binding record receives the MAC first, and then bonding to that
                    // MAC starts.
                    updateDeviceAddress(deviceAddress, address!!)
                    toBindDevice(deviceAddress)
                    Log.i(TAG, "initListener: " + deviceAddress)
                }
            }
    }
    /**
     * Looks up the record by the device address and stores the MAC in sockectAddress; nothing
     * happens when no record matches.
     */
    fun updateDeviceAddress(macAddress: String, deviceAddress: String) {
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
        val bindDevice: BindDeviceResultBean? = bindEquipmentInfoDao?.queryDevice(deviceAddress)
        bindDevice?.let {
            bindDevice.sockectAddress = macAddress
            DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(bindDevice)
        }
    }
    /**
     * Returns null only when Android 12 or later lacks BLUETOOTH_CONNECT; otherwise it returns the
     * connected bonded devices of the two listed classes, which may be an empty list.
     */
    fun getBondDevices(): List<BluetoothDevice>? {
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bondedDevices = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT,
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                bluetoothManager.adapter.bondedDevices
            } else
                null
        } else
            bluetoothManager.adapter.bondedDevices
        return bondedDevices?.let {
            val arrayList = arrayListOf<BluetoothDevice>()
            for (bondedDevice in bondedDevices) {
                info(TAG, "getBondDevices: ${bondedDevice.name} ${bondedDevice.bluetoothClass.majorDeviceClass}")
                //1024 为音视频设备 ;7936 为未分类设备
                when (bondedDevice.bluetoothClass.majorDeviceClass) {
                    1024->{
                        if (isConnected(bondedDevice)){
                            arrayList.add(bondedDevice)
                        }
                    }
                    7936->{
                        if (isConnected(bondedDevice)){
                            arrayList.add(bondedDevice)
                        }
                    }
                    else -> {

                    }
                }
            }
            arrayList
        }
    }

    /**
     * The last MAC passed to toBindDevice; bond success and failure handling in the receiver apply
     * only to this address.
     */
    var lastBindAddress = ""
    /**
     * Shows a progress dialog that the bond receiver hides, records the target, and starts
     * bonding; below Android 12 the call is posted onto a view's message queue on the UI thread.
     */
    fun toBindDevice(realAddress: String) {
        showProgressDialog("")
        lastBindAddress = realAddress
        val bluetoothDevice: BluetoothDevice =
            BluetoothAdapter.getDefaultAdapter().getRemoteDevice(realAddress)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    this@MusicPlayActivity,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Log.i(TAG, "BLUETOOTH_CONNECT: createBond")
                bluetoothDevice.createBond()
            }
        } else {
            Log.i(TAG, "initListener:createBond ")
            runOnUiThread { binding.ivMusicSetting.post { bluetoothDevice.createBond() } }
        }
    }

    /**
     * Requests both the HEADSET and A2DP proxies with the same listener. Each proxy that connects
     * has its connect or disconnect method called by reflection for the device and is then closed.
     */
    fun connect(device: BluetoothDevice, connect: Boolean, deviceType: String?) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val disconnectProfileServiceListener = object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                val method = proxy.javaClass.getMethod(
                    if (connect) "connect" else "disconnect",
                    BluetoothDevice::class.java
                )
                invokeBluetoothProfileMethod(method, proxy, device)
                adapter.closeProfileProxy(profile, proxy)
            }

            override fun onServiceDisconnected(profile: Int) {
            }
        }
        adapter.getProfileProxy(this, disconnectProfileServiceListener, BluetoothProfile.HEADSET)
        adapter.getProfileProxy(this, disconnectProfileServiceListener, BluetoothProfile.A2DP)
    }

    /**
     * Failures are logged rather than thrown; an InvocationTargetException is unwrapped so the log
     * shows the exception raised inside the profile method.
     */
    fun invokeBluetoothProfileMethod(
        method: Method,
        proxy: Any?,
        device: BluetoothDevice
    ) {
        try {
            method.invoke(proxy, device)

        } catch (e: InvocationTargetException) {
            val targetException = e.targetException
            info(TAG, "invokeBluetoothProfileMethod failed: " + targetException?.javaClass?.getName() + " " + targetException?.message)
        } catch (e: Exception) {
            info(TAG, "invokeBluetoothProfileMethod failed: " + e.javaClass.getName() + " " + e.message)
        }

    }
    /**
     * Closes the picker and labels the output from selectedAudioDevice: type 0 uses the phone
     * text, type 1 uses the bound item's display name or an empty string, and any other type uses
     * the fallback text.
     */
    fun showAudioDeviceName(){
        speakerDialog?.dismiss()
            selectedAudioDevice?.let {
                val showText=when (it.itemType) {
                    0->{
                        getShowText("media_myphone") ?: "我的手机"
                    }
                    1->{
                        it.item?.let { it1 -> getDeviceShowName(it1,this) ?: "" }?:""
                    }
                    else -> {
                        getShowText("personal_career_other") ?: "其他"
                    }
                }
                binding.btPlayDevice.text=showText
            }
    }

    /**
     * A single receiver handles bond changes, ACL link events and A2DP connection changes; init
     * calls this function once.
     */
    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                        val device =
                            intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                        val address = device.address
                        val state = intent.getIntExtra(
                            BluetoothDevice.EXTRA_BOND_STATE,
                            -1
                        )
                        // A bond success counts only for lastBindAddress: it makes that address
                        // current, refreshes the label and hides the progress dialog.
                        when (state) {
                            BluetoothDevice.BOND_BONDED -> {
                                if (address == lastBindAddress) {
                                    pairedAddress=address
                                    showAudioDeviceName()
                                    info(TAG, "onReceive: ")
                                    disMissProgressDialog()
                                    Log.d("bind", "BOND_BONDED 配对成功")
                                }
                            }
                            BluetoothDevice.BOND_BONDING -> {
                                Log.d("bind", "BOND_BONDING 正在配对")
                            }
                            // Any bond loss hides the progress dialog, but the failure toast and
                            // the unpair call apply only to the device being bound.
                            BluetoothDevice.BOND_NONE -> {
                                disMissProgressDialog()
                                if (address == lastBindAddress) {
                                    speakerDialog?.dismiss()
                                    val showText=getShowText("media_switch_device_failed")
                                    showCenterToast(showText ?: "切换播放设备失败")
                                    BleDeviceOperation.getInstance().unPairDevice(address)
                                    Log.d("bind", "BOND_BONDED 配对失败")
                                }
                            }
                            else -> {
                            }
                        }
                    }

                    BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                        info(TAG, "onReceive: ACTION_CONNECTION_STATE_CHANGED")
                        val preState = intent.getIntExtra(
                            BluetoothProfile.EXTRA_PREVIOUS_STATE,
                            0
                        )
                        val state =
                            intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0)
                        val device =
                            intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                        // Only a transition into the connected state counts. It saves the address
                        // for the next init, makes it current, closes the picker and progress
                        // dialog, relabels, and cancels the 20-second timeout.
                        if (preState != BluetoothProfile.STATE_CONNECTED && state == BluetoothProfile.STATE_CONNECTED) {
                            info(TAG, "onReceive: 已连接 ${device.address}")
                            MMKV.defaultMMKV().encode("KEY_Music_LastAudioAddress",device.address)
                            pairedAddress=device.address
                            speakerDialog?.dismiss()
                            disMissProgressDialog()
                            showAudioDeviceName()
                            unSubscribe(changeDeviceDisposable)
                        } else if (preState != BluetoothProfile.STATE_DISCONNECTED && state == BluetoothProfile.STATE_DISCONNECTED) {
                            info(TAG, "onReceive: 已断开" + device.address)
                        }
                    }
                    BluetoothDevice.ACTION_ACL_CONNECTED -> {
                        run {
                            val value =
                                intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                            val address = value.address
                        }
                    }
                    BluetoothDevice.ACTION_ACL_DISCONNECTED ->{
                        val value =
                            intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                        val address = value.address
                    }
                }
            }
        }
        bindReceiver = receiver
        registerReceiver(receiver, intentFilter)
    }

    /**
     * Finishes with a slide-down exit animation set right after finish.
     */
    fun startFinish() {
        finish()
        overridePendingTransition(0, com.jalralor.common.R.anim.push_bottom_out)

    }

    /**
     * Play and pause views are first synced with the player (skipped when it reports null). Views
     * are rebound only on the first call, when no track is held, or when the musicId changes, so
     * repeated notifications for the same track do not reload images.
     */
    fun showPlayMusicInfo(jalralorMusic: JalralorMusic?) {
        val playing = JalralorMusicPlay.instance.isPlaying()
        playing?.let {
            showMusicPlayView(it)
        }

        if (this.jalralorMusic == null || !musicInfoBound || this.jalralorMusic?.musicId != jalralorMusic?.musicId) {
            this.jalralorMusic = jalralorMusic
            musicInfoBound = true
            val allMusicInfo = DbHelper.getInstance().musicListDao?.getAllMusicInfo()
            val allMusicLikes = DbHelper.getInstance().musicLikeDao?.getAllMusicLike()
            this.jalralorMusic?.let {
                val currentSubName = it.title
                val currentSubCode = it.typeCode
                val currentSubId = it.musicId
                // The star is cleared first and set again only if the local like table holds this
                // musicId.
                binding.ivMusicStar.setChecked(false)
                allMusicLikes?.forEach { like ->
                    if (currentSubId != null) {
                        if (like.musicId == currentSubId) {
                            binding.ivMusicStar.setChecked(true)
                        }
                    }
                }
                // The subtitle comes from the category whose typeCode matches, using its
                // translated name when one exists and its typeName otherwise.
                allMusicInfo?.musicTypeList?.forEach { musicCategory ->
                    if (currentSubCode == musicCategory.typeCode) {
                        val languageKey=getLanguageKey(musicCategory.typeNameKey)
                        binding.tvMusicSub.text=getShowText(languageKey) ?: musicCategory.typeName
                    }
                }
                // The blurred background is drawn only when the track carries blur JSON.
                it.blurBackgroundColorJson?.let { it1 -> showMusicBlurBackground(it1) }
                val musicImage = it.pictureDetail
                info(TAG, "showPlayMusicInfo: ${it.sortNum} $musicImage")
                val musicUrl = it.musicLink
                val nameKey=getLanguageKey(it.titleKey)
                info(TAG, "showPlayMusicInfo: $nameKey $currentSubName")
                binding.tvMusicName.text=getShowText(nameKey) ?: currentSubName
                // Full-screen tracks hide the normal picture and load into the full-screen view
                // with a center crop and 20 dp corners, using the current drawable as placeholder
                // so the old image stays until the new one arrives.
                if(it.isFullScreen==true){
                    binding.ivMusicPic.visibility=View.INVISIBLE
                    binding.ivFullScreenBg.visibility=View.VISIBLE
                    binding.ivFullScreen.visibility=View.VISIBLE
                    val options = RequestOptions()
                        .placeholder(binding.ivFullScreen.drawable)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(ScreenUtils.dip2px(this@MusicPlayActivity,20F))
                        )
                    Glide.with(binding.ivMusicPic)
                        .load(musicImage)
                        .apply(options)
                        .dontAnimate()
                        .into(binding.ivFullScreen)
                }else{
                    binding.ivFullScreen.visibility=View.INVISIBLE
                    binding.ivFullScreenBg.visibility=View.INVISIBLE
                    binding.ivMusicPic.loadPic(
                        musicImage,
                        R.drawable.ic_launcher_background,
                    )
                }
            }
        }
    }

    /**
     * Rebinds through showPlayMusicInfo, whose id check limits reloading to a changed track, and
     * then refreshes the bar and time.
     */
    override fun showMusicInfo(jalralorMusic: JalralorMusic) {
        super.showMusicInfo(jalralorMusic)
        info(TAG, "showMusicInfo: ")
        showPlayMusicInfo(jalralorMusic)
        showMusicProgress()
    }

    /**
     * Gson throws on malformed JSON. The blur view then samples the target with radius 10 under a
     * white overlay whose alpha is 0x1A, about 10 percent.
     */
    fun showMusicBlurBackground(blurJson: String) {
        info(TAG, "showMusicBlurBackground: $blurJson")
        val blurBean = Gson().fromJson(blurJson, MusicBlurBean::class.java)
        binding.musicBlurView.blurBean=blurBean
        binding.musicBlurView.postInvalidate()

        binding.ivBlurBg.visibility=View.GONE
        binding.blurView.setupWith(binding.target)
            .setBlurRadius(10f)
            .setOverlayColor(Color.parseColor("#1affffff"))
    }

    /**
     * Milliseconds are reduced to whole seconds by integer division, for example 61999 gives 61.
     */
    fun showMusicProgress(progress: Long) {
        binding.tvMusicProgress.text = minToString(progress.toInt() / 1000).toString()
    }
    /**
     * Both values come from the player and are asserted non-null. Setting progress fires
     * onProgressChanged with fromUser false, which updates the text but leaves the timer running.
     */
    fun showMusicProgress() {
        val max = JalralorMusicPlay.instance.getMusicMax()
        val progress = JalralorMusicPlay.instance.getCurPosition()
        binding.progressBarMusic.max=max!!
        binding.progressBarMusic.progress=progress!!.toInt()
        showMusicProgress(progress)
    }

    /**
     * 播放音乐
     */
    fun playMusic() {
        // The view is switched first, so the timer starts before the player call; its first tick
        // comes a second later.
        showMusicPlayView(true)
        JalralorMusicPlay.instance.playMusic()
    }

    /**
     * 暂停播放
     */
    fun pauseMusic() {
        // Switching the view disposes the progress timer before the player is paused.
        showMusicPlayView(false)
        JalralorMusicPlay.instance.pauseMusic()
    }

    /**
     * 结束播放
     */
    fun stopMusic() {
        // Hides the player's music view, stops progress updates and closes the page with the
        // slide-down exit.
        JalralorMusicPlay.instance.hideMusicView()
        unSubscribe(musicProgressTimer)
        startFinish()
    }

    /**
     * The button animation and the progress timer always change together from this one flag.
     */
    fun showMusicPlayView(isPlay: Boolean) {
        startPlayAnim(isPlay)
        if (isPlay) startMusicProgressTimer() else unSubscribe(musicProgressTimer)
    }

    /**
     * Moves the bar and time once a second while the service plays (a running timer goes on); when
     * it stops (the last track ended, the sleep timer paused it) the page shows play again.
     */
    fun startMusicProgressTimer() {
        // A live timer is kept, and a new one is created only when none exists or the old one is
        // disposed. When a tick finds the player stopped, showMusicPlayView(false) disposes this
        // same timer.
        if (musicProgressTimer?.isDisposed == false) return
        musicProgressTimer = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showMusicProgress()
                if (JalralorMusicPlay.instance.isPlaying() != true) showMusicPlayView(false)
            }
    }

    /**
     * A new settings dialog is created on each tap and given this page's name as its first page.
     */
    fun showSettingDialog() {
        val musicPlaySettingDialog = MusicPlaySettingDialog(this@MusicPlayActivity)
        musicPlaySettingDialog.firstPageName = diyPageName
        musicPlaySettingDialog.showDialogNoNavigationBar()
    }
}
