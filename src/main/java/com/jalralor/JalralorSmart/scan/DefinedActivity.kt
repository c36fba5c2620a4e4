/*
 * Scans QR codes with the HMS Scan Kit RemoteView, from the camera or from a gallery image, and
 * routes each decoded value according to the launching intent's extras. onCreate reads the extras,
 * then resetScanViewSize works out the available area and calls initScanView, which builds the
 * RemoteView, wires the flash, gallery and back buttons and starts scanning. The activity
 * lifecycle callbacks forward to that same RemoteView. checkScanResult handles results from both
 * sources: it either returns the raw value to the caller, or parses a JALRALOR-prefixed JSON
 * payload into ScanInfo. It then checks the local database to choose between resending stored user
 * info to an already bound device over BLE and handing the scan to ScanEquipmentService for
 * binding.
 */
package com.jalralor.JalralorSmart.scan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.window.layout.DisplayFeature
import androidx.window.layout.FoldingFeature

import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.ScanEquipmentService
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceManager.DmActivity
import com.jalralor.JalralorSmart.entiy.ScanInfo
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.AppLogUploader
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setBindInfo
import com.jalralor.JalralorSmart.utils.setCurrentUser
import com.jalralor.equipment.R
import com.jalralor.common.R as CommonR
import com.jalralor.equipment.databinding.ActivityDefinedBinding

import java.io.IOException

@Route(path = "/module_equipment/DefinedActivity")
class DefinedActivity :
    BaseActivity<ActivityDefinedBinding>(ActivityDefinedBinding::inflate) {

    /**
     * Obtained from CommonRouteServiceManager in onCreate; when no service is provided this stays
     * null and startBindDevice does nothing.
     */
    private var deviceIml: ScanEquipmentService? = null
    private var frameLayout: FrameLayout? = null
    /**
     * Created in initScanView; every lifecycle forwarder uses a safe call, so callbacks that
     * arrive before creation are skipped.
     */
    private var remoteView: RemoteView? = null
    private var imgBtn: ImageView? = null
    private var flushBtn: ImageView? = null
    private var backBtn: ImageView? = null
    /**
     * From the SCAN_SN extra; when true, any non-empty decoded value is returned to the caller as
     * a string instead of being treated as a device code.
     */
    private var isScanSn: Boolean = false
    /**
     * From the RETURN_SCAN_RESULT extra, defaulting to false; checkScanResult tests it before
     * isScanSn, so it wins when both are set.
     */
    private var returnScanResult:Boolean = false

    /**
     * In dp; initScanView converts it to pixels, and the scan box is this size wide and twice this
     * size tall.
     */
    private val SCAN_FRAME_SIZE = 160

    /**
     * Index 0 is the on image and index 1 the off image; setFlashOperation chooses one from the
     * light status read before switching.
     */
    private val img = intArrayOf(R.drawable.flashlight_on, R.drawable.flashlight_off)
    private val TAG ="DefinedActivity"


    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogUploader.recordLog(TAG,"onCreate","进入二维码扫描设备页面")
        // pageName is null when the intent or the KEY_FirstPageName extra is missing, and
        // setPageName is then skipped.
        val  pageName=intent?.getStringExtra("KEY_FirstPageName")?.let { getPageViewName(it) }
        info(TAG, "onCreate: $pageName")
        pageName?.let { setPageName(it) }
        setStatusBarColor(0)
        val density = resources.displayMetrics.density
        // Pushes the top bar below the system bars by setting its top margin to the inset; the
        // cast throws unless rlTop sits in a RelativeLayout.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rlTop) { v, windowInsets ->
            val params = v.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = windowInsets.systemWindowInsetTop
            windowInsets
        }

        deviceIml = CommonRouteServiceManager.provide(ScanEquipmentService::class.java)
        deviceIml?.init(this)
        intent?.let {
            // The intent is non-null inside this let block, so the non-null assertion cannot fail
            // here.
            isScanSn = intent!!.getBooleanExtra("SCAN_SN", false)
            if (isScanSn) {
                binding.tvScanTips.text =
                    (getShowText("warranty_scan_code_1") ?: "扫描西昊人体工学智能座椅")+"\n"+(getShowText("warranty_scan_code_2")
                        ?:"底部SN码进行识别")
                binding.ivScanIcon.setImageResource(R.drawable.my_guarantee_sn_scan_img)
                binding.ivScanIcon.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        returnScanResult =intent?.getBooleanExtra("RETURN_SCAN_RESULT",false)?:false
        // Passing null display features makes the scan view use the plain screen size; the scan
        // view is built once per onCreate.
        resetScanViewSize(savedInstanceState,null)
        fitEdgeToEdge(binding.root)
    }


    override fun initLanguage() {
        super.initLanguage()
        // Falls back to the literal title when no translation exists; the tips text is only
        // replaced when the lookup returns a value.
        binding.tvScanTitle.text  = getShowText("device_scan_code_title")?:"扫码配对"
        getShowText("device_scaNcode_tips",binding.tvScanTips.context)?.let { binding.tvScanTips.text = it }
    }


    /**
     * Builds the kit view inside the rim frame using the width and height from resetScanViewSize.
     * It must run from onCreate, because it calls RemoteView.onCreate with the saved state.
     */
    fun initScanView(savedInstanceState: Bundle?, width :Int,height:Int) {
        frameLayout = findViewById<FrameLayout>(R.id.rim)
        // Lays the frame out as if the system bars were hidden, so the camera preview can extend
        // behind them.
        frameLayout?.systemUiVisibility =(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        info(TAG, "initScanView: $frameLayout $height")
        // Example: if dip2px turns 160 dp into 480 px on a 1080 px wide screen, the box runs from
        // x 300 to 780 and from height/2 - 480 to height/2 + 480.
        val scanSize = ScreenUtils.dip2px(this, SCAN_FRAME_SIZE.toFloat())

        val rect = Rect()
        rect.left = width / 2 - scanSize / 2
        rect.right = width / 2 + scanSize / 2
        rect.top = height / 2 - scanSize
        rect.bottom = height / 2 +scanSize

        // Restricted to QR codes with continuous scanning turned off, and limited to the bounding
        // box computed above.
        remoteView = RemoteView.Builder().setContext(this).setBoundingBox(rect).
        setContinuouslyScan(false).setFormat(HmsScanBase.QRCODE_SCAN_TYPE).build()

        flushBtn = findViewById<ImageView?>(R.id.flush_btn)
        remoteView?.let {
            // The flash button is shown only while the kit reports the light control as visible,
            // and is removed from layout otherwise.
            it.setOnLightVisibleCallback { visible ->
                if (visible) {
                    flushBtn?.let { it1 ->
                        it1.visibility = View.VISIBLE
                    }
                } else {
                    flushBtn?.let { it1 ->
                        it1.visibility = View.GONE
                    }
                }
            }
        }
        remoteView?.let {
            it.setOnResultCallback { result -> checkScanResult(result) }
        }
        remoteView?.let {
            // The kit receives the saved state before it is attached to the frame and started.
            it.onCreate(savedInstanceState)
        }
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Clears any previous RemoteView, so a repeated call replaces the scanner instead of
        // stacking a second one.
        frameLayout?.removeAllViews()
        frameLayout?.addView(remoteView, params)
        setBackOperation()
        setPictureScanOperation()
        setFlashOperation()
        startAnim()
        // Starts scanning at once; the activity's own onStart, which runs after onCreate, calls
        // onStart on the kit again.
        remoteView?.onStart()
    }

    fun resetScanViewSize(savedInstanceState: Bundle?,displayFeatures: List<DisplayFeature>?) {
        var width = ScreenUtils.getScreenWidth(this)
        // Available height is the screen height minus 386 dp in pixels. For example, at density 3
        // on a 2400 px screen this is about 2400 - 1158 = 1242, so the box centres near y 621.
        var height =resources.displayMetrics.heightPixels -ScreenUtils.dip2px(this,(40 +230 +90+26).toFloat()) //默认

        info(TAG, "resetScanViewSize: $displayFeatures")

        // Only the first display feature is considered, and only when it is a FoldingFeature in
        // the FLAT state. Its bounds replace the width only when non-zero, while the height is
        // always taken from them.
        if (!displayFeatures.isNullOrEmpty()){
            val foldingFeature = displayFeatures.get(0)
           if (foldingFeature is FoldingFeature){
               val isFolding = foldingFeature.state
               if (isFolding == FoldingFeature.State.FLAT) {
                   val foldingBounds = foldingFeature.bounds
                   if (foldingBounds.width()!=0) {
                       width=foldingBounds.width()
                   }
                   height=foldingBounds.height() -ScreenUtils.dip2px(this,(40 +230 +90+26).toFloat())
               }
           }
        }
        initScanView(savedInstanceState,width,height)

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Slides the bottom panel in once each time initScanView runs.
     */
    fun startAnim() {
        val animation: Animation = AnimationUtils.loadAnimation(this, CommonR.anim.push_bottom_in)
        binding.rlScanBottom.startAnimation(animation)
    }

    fun checkScanResult(result: Array<HmsScan>) {
         // Only the first decoded code is used; an empty array, a null entry or an empty original
         // value is ignored without feedback.
         if (result.size > 0) {
             if (result[0]==null) return
            if (!TextUtils.isEmpty(result[0].originalValue)) {
                val intent = Intent()

                val sims = result[0].originalValue
                // Returns the whole HmsScan under scanResult and closes, skipping the SN and
                // device checks.
                if (returnScanResult) {
                    intent.putExtra("scanResult",result[0]);
                    setResult(RESULT_OK, intent);
                    finish();
                    return
                }
                // SN mode returns the raw text under scanResult; it does not check for the prefix
                // or look anything up.
                if (isScanSn) {
                    if (!sims.isNullOrEmpty()){
                        intent.putExtra("scanResult", sims)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                } else {
                    //非公司设备
                    val second = "暂不支持非西昊设备绑定"
                    if (sims.isNullOrEmpty()){
                        val contents = getShowText("device_no_jalralor")
                        showTopToast(contents?:second)
                    } else {
                        Log.i(TAG,"checkScanResult: $sims")
                        // Only values that start with "JALRALOR" are treated as device codes;
                        // anything else, including the same text further in, shows the
                        // unsupported-device toast.
                        if (sims.indexOf("JALRALOR") == 0) {
                            // Skips the eight-character "JALRALOR" prefix plus the one character
                            // after it, so for a 30-character value the JSON parsed into ScanInfo
                            // is characters 10 to 30.
                            val sim = result[0].originalValue.drop(9)
                            // Both malformed JSON (JsonSyntaxException is a subclass) and an empty
                            // remainder, which Gson turns into null, lead to the
                            // unsupported-device toast below.
                            val bean: ScanInfo? = try {
                                Gson().fromJson(sim, ScanInfo::class.java)
                            } catch (e: JsonParseException) {
                                null
                            }
                            if (bean == null) {
                                val contents = getShowText("device_no_jalralor")
                                showTopToast(contents?:"暂不支持非西昊设备绑定")
                                return
                            }
                            Log.i(TAG, "onActivityResult: " + bean.MAC)
                            // A payload without MAC becomes an empty string, which checkIsBind
                            // matches only against a stored device whose address is also empty.
                            val mac = bean.MAC ?: ""
                            val isBindDevice = checkIsBind(mac)
                            AppLogUploader.recordLog(
                                TAG, "checkScanResult",
                                "搜索到的设备是否已被绑定 " + mac + " " + isBindDevice
                            )
                            // A known address resends the user info and opens device management.
                            // An unknown one passes the HmsScan under scanResult to the service,
                            // and this screen stays open.
                            if (isBindDevice) {
                                sendBindUserInfo(mac)

                            } else {
                                AppLogUploader.recordLog(
                                    TAG, "checkScanResult",
                                    "搜索到的设备 " + mac
                                )
                                intent.putExtra(
                                    "scanResult",
                                    result[0]
                                )
                                startBindDevice(intent)
                            }
                        } else {
                            val contents = getShowText("device_no_jalralor")
                            showTopToast(contents?:"暂不支持非西昊设备绑定")
                        }
                    }
                }
                Log.i(TAG, "onCreate: ${result[0].originalValue}")
            }
        }
    }

    /**
     * Delegates connecting and binding to ScanEquipmentService; the activity neither finishes nor
     * sets a result here.
     */
    fun startBindDevice(intent : Intent) {
        info(TAG, "startBindDevice: ")
        deviceIml?.connected(intent)
    }

    /**
     * 发送已绑定用户信息
     */
    fun sendBindUserInfo(address: String) {
        // The stored bind record supplies the bind time sent to the device and the JSON passed to
        // DmActivity; either is null when no record exists for the address.
        val bindBean =
            DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(address)
        val ttimeStr = bindBean?.bindTime
        val user = DbHelper.getInstance().userDao?.mainUser
        val userList = DbHelper.getInstance().userDao?.loadAllUser()
        val current = DbHelper.getInstance().currentUser
        // The current user's bytes are appended after the bind list, and only when a current user
        // exists.
        var currentUser: ByteArray? = null
        current?.let {
            currentUser = setCurrentUser(it)
        }
        // 设置绑定者信息
        if (userList != null && userList.isNotEmpty() && user != null) {
            // Nothing is sent and the activity stays open unless there is at least one user and a
            // main user.
            val sendListUserInfo = setBindInfo(true, userList,user.userId,ttimeStr)
            if (currentUser != null) {
                sendListUserInfo.add(currentUser!!)
            }
            Log.i("senduser",ttimeStr + " " +sendListUserInfo.toString())
            // Queues the user-info packets for this MAC on the shared BLE operation instance.
            BleDeviceOperation.instance.offerValue(sendListUserInfo,address)
            val jsonStr = bindBean?.toJson()
            // Opens device management with the bind record's JSON under KEY_DEVICE, then closes
            // this screen.
            startActivity(DmActivity::class.java, "KEY_DEVICE", jsonStr)
            finish()
        }
    }

    /**
     * Request code 4371 must match the check in onActivityResult, or the picked image is never
     * decoded.
     */
    private fun setPictureScanOperation(): Unit {
        //从相册中选取二维码图片进行识别
        imgBtn = findViewById<ImageView?>(R.id.img_btn)
        imgBtn?.let {
            it.setOnClickListener {
                //打开相册的Intent
                val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                startActivityForResult(intent, 4371)
            }
        }
    }

    private fun setFlashOperation(): Unit {
        flushBtn?.let {
            it.setOnClickListener {
                // The icon shows the state after switching: a light that was on turns off and
                // shows the off image, and the reverse.
                if (remoteView?.lightStatus == true) {
                    remoteView?.switchLight()
                    flushBtn?.setImageResource(img[1])
                } else {
                    remoteView?.switchLight()
                    flushBtn?.setImageResource(img[0])
                }
            }
        }
    }

    private fun setBackOperation(): Unit {
        backBtn = findViewById<ImageView>(R.id.back_img)
        backBtn?.let {
            // Finishes without calling setResult, so a caller waiting for a result receives
            // RESULT_CANCELED.
            it.setOnClickListener(View.OnClickListener {
                finish()
            })
        }
    }

    // Manage activity lifecycles by RemoteView.
    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed picker leaves the camera scanner running and changes nothing.
        if (resultCode != RESULT_OK) {
            return
        }
        var bitmap: Bitmap? = null
        if (4371 == requestCode) {
            try {
                // Photo mode decodes a still image rather than camera frames; only IOException
                // from loading the bitmap is caught.
                bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, data!!.data)
                val hmsScans = ScanUtil.decodeWithBitmap(
                    this,
                    bitmap,
                HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
                )
                // Gallery results take the same path as camera results, including the JALRALOR prefix
                // and bind checks.
                checkScanResult(hmsScans)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 检查搜索到的设备是否已被绑定
     */
    fun checkIsBind(address: String): Boolean {
        // Linear, case-sensitive exact comparison against every stored address; a missing DAO or
        // an empty table yields false.
        val devices = DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()
        if (!devices.isNullOrEmpty()) {
            for (i in devices.indices) {
                if (devices[i].macAddress == address) {
                    return true
                }
            }
        }
        return false
    }
}
