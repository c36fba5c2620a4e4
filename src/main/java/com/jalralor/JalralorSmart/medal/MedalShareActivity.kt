/*
 * Builds a shareable medal card and lets the user save it or send it to a share platform.
 * initMedalInfo reads either a JSON medal list (wall share) or one LevelArray from the intent.
 * showMedalList fills a ConcatAdapter with a header adapter followed by a grid or list adapter.
 * The user's avatar, name, today's date and a download QR code fill the rest of the card. A
 * platform tap renders nestedScrollView to an image, which is saved to the gallery for index -1 or
 * handed to ThirdShareService otherwise. isMedalWallShare must be set before showMedalList runs,
 * because getSingleAdapter reads it.
 */
package com.jalralor.JalralorSmart.medal

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralravan.common.service.CommonRouteServiceManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.LevelArray
import com.jalralor.JalralorSmart.entiy.MedalInfoItem
import com.jalralor.JalralorSmart.entiy.SnsPlatform
import com.jalralor.JalralorSmart.mainPage.utils.showUserAvatar
import com.jalralor.JalralorSmart.service.ThirdShareService
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getFormatTimeString
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getSpannedLanguageArray
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.saveShotPic
import com.jalralor.JalralorSmart.utils.shareMedalFile
import com.jalralor.common.R
import com.jalralor.medal.R as MedalR
import com.jalralor.medal.databinding.ActivityMedalShareBinding

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.Date

//勋章分享
class MedalShareActivity : BaseActivity<ActivityMedalShareBinding>(ActivityMedalShareBinding::inflate) {
    /**
     * Stays null when neither intent extra yields medals, and then showMedalList does nothing; in
     * the grid case showMedalList pads this same list with placeholders.
     */
    private var medalList: ArrayList<MedalInfoItem>? = null
    /**
     * Set to true only when the "MedalList" extra is non-empty; it decides which header adapter
     * getSingleAdapter builds.
     */
    private var isMedalWallShare: Boolean = false
    /**
     * Resolved through the route service manager in init; when it is null, every share call below
     * is skipped by the safe calls.
     */
    var thirdShareIml: ThirdShareService? = null
        private set
    val TAG = "MedalShareActivity"

    //展示当前的勋章
    fun showMedalList() {
        // The array is split around the count: index 0 is the text before it and index 1 the text
        // after it.
        val languageList = getSpannedLanguageArray(this,"medal_meal_wall_count")
        medalList?.let {
            if (languageList != null) {
                val spanArr = languageList[1]
                // The count is inserted between the two parts, so 4 medals gives part0 + " 4 " +
                // part1, where " 4 " alone is red and 16dp.
                binding.tvMedalCount.text = SpannedString(SpannableStringBuilder().apply {
                    append(languageList[0].toString())
                    val size = ScreenUtils.dip2px(this@MedalShareActivity, 16F)
                    val absoluteSizeSpan = AbsoluteSizeSpan(size)
                    // Both start offsets are taken before the count is appended, so both spans
                    // cover exactly the count and its surrounding spaces.
                    val lengthBefore = length
                    val span2 = ForegroundColorSpan(
                        resources.getColor(R.color.mainRedTextColor))
                    val lengtBefore2 = length
                    append(" ${it.size} ")
                    setSpan(span2, lengtBefore2, length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(absoluteSizeSpan, lengthBefore, length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    append(spanArr.toString())
                })
            }
            val wallAdapter = MedalWallShareAdapter()
            val wallHeadData = ArrayList<Int>()
            wallHeadData.add(it.size)
            val adapterList: ArrayList<BaseQuickAdapter<*, *>> = arrayListOf()
            // The header adapter is added first, so its single item is position 0 of the
            // ConcatAdapter, which the span lookup below relies on.
            getSingleAdapter(adapterList)
            adapterList.add(wallAdapter)
            val arrayList = ArrayList<String>()
            arrayList.add("")
            val localAdapter = ConcatAdapter(adapterList)
            binding.recyclerViewMedalShareTop?.adapter = localAdapter
            //修改recyclerview的布局
            if (it.size > 1) {//3列  2行
              //修改背景图
              binding.ivMedalMutilBg.visibility = View.VISIBLE
                val layoutParams:RelativeLayout.LayoutParams = binding.recyclerViewMedalShareTop.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = ScreenUtils.dip2px(this,120f)
                // Added on each call, so showMedalList should run once per screen.
                binding.recyclerViewMedalShareTop.addItemDecoration(MedalShareItemDecoration())
                //将数据填充为6
                val intSize = 6 - it.size
                for (i in 0 until intSize) {
                    val medalInfoItem = MedalInfoItem(null, "", "", "", "", "")
                    it.add(medalInfoItem)
                }
                val layoutManager = GridLayoutManager(this@MedalShareActivity, 3)
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Position 0 is the header and spans all 3 columns; every medal cell takes 1.
                    override fun getSpanSize(position: Int): Int {
                        //判断是否为标题或者头部
                        return if (position == 0) 3 else 1
                    }
                }
                binding.recyclerViewMedalShareTop.layoutManager = layoutManager
                // Receives the padded list, which still includes the first medal that is also
                // passed to the header.
                wallAdapter.setList(it)
            } else {
            var linearLayoutManager = LinearLayoutManager(this)
                linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                binding.recyclerViewMedalShareTop.layoutManager = linearLayoutManager
            }
        }
    }

    /**
     * Each text is replaced only when its key resolves to a value; otherwise the layout's default
     * text stays.
     */
    override fun initLanguage() {
        super.initLanguage()
        getShowText("common_share", binding.tvShareTitle.context)?.let {
            binding.tvShareTitle.text = it
        }
        getShowText("common_slogon", binding.tvShareSologn.context)?.let {
            binding.tvShareSologn.text = it
        }
        getShowText("common_share_download_app", binding.tvDownLoadApp.context)?.let {
            binding.tvDownLoadApp.text = it
        }
    }

    fun init() {
        // The service is set up here, before initSharePlatform asks it for the platform list.
        thirdShareIml = CommonRouteServiceManager.provide(ThirdShareService::class.java) as ThirdShareService?
        thirdShareIml?.init(this)
        thirdShareIml?.setCurrentActivity(this)
        fitEdgeToEdge(binding.root)
        setFitsSystemWindows(false, binding.clMedalShare, binding.tvHistoryTitle)
        // 忽略距上次点击不足400毫秒的点击
        var lastClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            "FragmentUtils".info("setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving back, is treated as 400 so the click passes. A
            // click 250ms after the last accepted one is ignored.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // A tracking event is pushed only when the view's tag contains "T6".
            if (tag != null && tag.toString().contains("T6")) {
                view.context.pushEvent(view.tag.toString())
            }
            finish()
        }
        showUserInfo()
        initScanCode()
        initMedalInfo()
        initSharePlatform()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this extra the page name is not changed.
        val FirstPageName = intent?.getStringExtra("KEY_FirstPageName")
        FirstPageName?.let {
             setPageName(FirstPageName.getPageViewName("SharePage"))
        }
        TAG.info("onCreate: "+FirstPageName+" "+diyPageName)
        init()
    }
    companion object{
    }
    //初始化用户信息
    fun showUserInfo() {
        // With no main user in the database, the avatar, name and date keep their layout defaults.
        val userDao = DbHelper.getInstance().userDao
        userDao?.mainUser?.let {
            showUserAvatar(this, it, binding.ivMedalShareIcon)
            binding.tvMedalUser.text = it.nickname
            // The date is the moment of sharing, not when the medal was earned.
            binding.tvMedalShareTime.text = Date().getFormatTimeString("yyyy.MM.dd")
        }
    }

    /**
     * 初始化下载二维码
     */
    fun initScanCode() {
        val linkConfigBean = DbHelper.getInstance().linkConfigBean
        linkConfigBean?.let {
            // The bundled drawable is passed along with the configured QR code URL; nothing is
            // loaded when no link config is stored.
            binding.ivDownloadScanCode.loadPic(
                it.appDownloadQrCode,
                MedalR.drawable.ic_download_scancode
            )
        }
    }

    //初始化勋章信息
    fun initMedalInfo() {
        var medalLisStr = intent.getStringExtra("MedalList")
        // A non-empty list means a wall share, and the early return means "MEDAL_INFO" is not read
        // at all.
        if (medalLisStr != null && medalLisStr.isNotEmpty()) {
            /**
             * 代表勋章墙分享
             */
            isMedalWallShare = true
            val type = object : TypeToken<List<MedalInfoItem>>() {}.type
            // Gson builds an ArrayList for a List type token, which matches the declared type.
            var medalInfoItemList: ArrayList<MedalInfoItem>? = Gson().fromJson(medalLisStr, type)
           medalList = medalInfoItemList
            showMedalList()
            return
        }

        // A single-medal share shows no count line.
        binding.tvMedalCount.visibility = View.GONE
        val stringExtra = intent.getStringExtra("MEDAL_INFO")
        val gson = Gson()
        // Gson returns null for a missing extra, so medalList stays null and showMedalList shows
        // no medals.
        val levelArray: LevelArray? = gson.fromJson(stringExtra, LevelArray::class.java)
        if (levelArray != null) {
            val medalInfoItem = MedalInfoItem(
                levelArray.ruleCode,
                levelArray.nameKey,
                levelArray.pictureEnabled,
                levelArray.medalDescKey,
                "",
                levelArray.pictureDisabled
            )
            // The title key is the description key, the same value passed as the fourth
            // constructor argument.
            medalInfoItem.mainTitleKey = levelArray.medalDescKey
            var medalFinish = levelArray.medalFinish
            medalFinish?.let {
                medalInfoItem.userRank = it.userRank
            }
            medalList = arrayListOf(medalInfoItem)
        }
        showMedalList()
    }

    /**
     * 初始化第三方平台，展示在界面底部
     */
    fun initSharePlatform() {
        // Six columns, so up to six platforms fit in one row.
        var gridLayoutManager = GridLayoutManager(this, 6)
        binding.recyclerViewMedalShare.layoutManager = gridLayoutManager
        var medalShareAdapter = MedalShareAdapter()
        medalShareAdapter.setList(thirdShareIml?.getPlatformsInfo())
        medalShareAdapter.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = medalShareAdapter.data[position]
                val mIndex = (item as SnsPlatform).mIndex
                TAG.info("onItemClick: $mIndex")
                // An mIndex of -1 marks the save-to-gallery entry rather than a third-party
                // platform.
                if (mIndex == -1) {
                    saveToPhone()
                } else {
                    val sharePicture = getSharePicture()
                    // The adapter position, not mIndex, is passed as the share index, so the
                    // service is expected to order platforms the same way as getPlatformsInfo.
                    thirdShareIml?.setShareIndex(position)
                    thirdShareIml?.shareImageLocal(sharePicture!!)
                }
            }
        })
        binding.recyclerViewMedalShare.adapter = medalShareAdapter
    }

    override fun onResume() {
        super.onResume()
        // Any progress dialog still showing is dismissed each time the activity returns to the
        // foreground.
        disMissProgressDialog()
    }

    /**
     * Builds the header adapter with a single Int item, the medal count, plus the first medal;
     * medalList must be non-null and non-empty here.
     */
    fun getSingleAdapter(adapterList: ArrayList<BaseQuickAdapter<*, *>>) {
        val arrayListOf = ArrayList<Int>()
        arrayListOf.add(medalList!!.size)
        if (isMedalWallShare) {
            val medalWallShareAdapter = MedalWallShareSingleAdapter()
            medalWallShareAdapter.setMedalInfoItem(medalList!![0])
            medalWallShareAdapter.setList(arrayListOf)
            adapterList.add(medalWallShareAdapter)
        } else {
            val medalShareAdapter = MedalShareSingleAdapter()
            medalShareAdapter.medalInfoItem = medalList!![0]
            medalShareAdapter.setList(arrayListOf)
            adapterList.add(medalShareAdapter)
        }
    }

    /**
     * 生成分享图并返回其保存路径
     */
    fun getSharePicture(): String? {
        val nestedScrollView = binding.nestedScrollView
        // The image is rendered from the scroll view's content at each call, so it reflects the
        // card as currently shown.
        val shareMedalFile = shareMedalFile(this, nestedScrollView)
        return saveShotPic(this, shareMedalFile!!, "shareMedal.png")
    }

    /**
     * 保存分享图到相册
     */
    private fun saveToPhone(){
       // 取得bitmap
        val bitmap = BitmapFactory.decodeFile(getSharePicture())
        val imageUriCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Below Android Q the file is written directly into the public Pictures folder and the
        // media scanner is notified. From Q onward the image is inserted through MediaStore under
        // DCIM.
        if(Build.VERSION.SDK_INT  < Build.VERSION_CODES.Q){
            //默认保存的路径
            val path: String =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .toString()
            // Creates the app's subfolder if it is missing.
            val file = File(path, "ExampleBrand")
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    file.createNewFile()
                }

            }
            // A millisecond timestamp in the name keeps earlier saves from being overwritten.
            val destFile = File(file, "MedalShare${System.currentTimeMillis()}.png")
            var out: FileOutputStream? = null
            try {
                out = FileOutputStream(destFile)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return
            }
            val bos = BufferedOutputStream(out)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)
            bos.flush()
            bos.close()
            // 通知图库更新
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)))
            showCenterToast("图片已经保存")
        }else{
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "MedalShare${System.currentTimeMillis()}")
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.RELATIVE_PATH,"DCIM/ExampleBrand")
                // DATE_ADDED is stored in seconds, hence the division by 1000.
                put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            }
            TAG.info("saveToPhone: $imageUriCollection")
            val imageUri: Uri? =
                contentResolver.insert(imageUriCollection, contentValues)
            // If the insert fails, nothing is written and no toast is shown.
            if (imageUri != null) {
                val outputStream =
                    contentResolver.openOutputStream(imageUri)
                // use closes the stream after compression, even if compress throws.
                outputStream!!.use {
                    bitmap.compress(
                        Bitmap.CompressFormat.PNG,100, it
                    )
                }
                showCenterToast("图片已经保存")
            }
        }
        TAG.info("saveToPhone: ")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        TAG.info("onActivityResult: ")
        // Forwarded so the share service can finish flows that return through activity results.
        thirdShareIml?.onActivityResult(requestCode,resultCode,data)
    }
}
