/*
 * Hosts the main screen: a bottom bar with three tabs (home, device, settings) whose fragments
 * share one container, a floating mini music player, and the first-run guide steps. onCreate
 * restores the saved tab id. init then wires the services, starts the version and agreement
 * queries, fills the tab view arrays and picks a tab through setSelected. setSelected hands off to
 * startTransaction, which hides every tracked fragment and shows or creates the target.
 * fragmentList and selectedFragmentId are shared state that findFragment, startTransaction and
 * changeDc read and reset. Music state is pulled from MusicPlayService on resume and in
 * showMusicInfo, and it drives both the mini player and the bottom bar margin.
 */
package com.jalralor.JalralorSmart.mainPage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope

import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MedalShowService
import com.ralravan.common.service.MusicPlayService
import com.ralravan.common.service.ScanEquipmentService
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.R
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.databinding.ActivityHomePageBinding
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.entiy.AppVersionQuery
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.mainPage.devicePage.DeviceListFragment
import com.jalralor.JalralorSmart.mainPage.homePage.HomePageFragment
import com.jalralor.JalralorSmart.mainPage.settingPage.SettingPageFragment
import com.jalralor.JalralorSmart.mainPage.utils.SignPicListener
import com.jalralor.JalralorSmart.mainPage.utils.getUploadSignAddress
import com.jalralor.JalralorSmart.utils.GuideMockDeviceStore
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getAppVersion
import com.jalralor.JalralorSmart.utils.getIconRootPath
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getPhoneInfo
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.writeToDisk
import com.jalralor.common.R as CommonR
import com.jalralor.recommend.RecommendHomeActivity
import com.tencent.mmkv.MMKV

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/app/HomePageActivity")
class HomePageActivity : BaseActivity<ActivityHomePageBinding>(ActivityHomePageBinding::inflate) {
    /**
     * Fragments this activity has added to the container, in add order. findFragment and
     * hideFragment scan only this list, so a fragment missing from it is neither found nor hidden.
     */
    private var fragmentList = ArrayList<Fragment>()
    /**
     * Id of the fragment currently shown, or -1 when none is. setSelected and startTransaction
     * return early when asked for this id.
     */
    private var selectedFragmentId: Int = -1
    /**
     * Tab id read back from the saved state bundle, or -1 on a fresh start. init uses it once to
     * pick the first tab.
     */
    private var savedFragmentId: Int = -1
    /**
     * Time of the previous back press in milliseconds. Starting at 0 makes the very first press
     * always count as the first of a pair.
     */
    private var backMils = 0L
    private var deviceIml: ScanEquipmentService? = null
    /**
     * Readable from outside, but only assigned in init.
     */
    var musicPlayService: MusicPlayService? = null
        private set
    val TAG = "HomePageActivity"

    companion object {
        // 底部导航对应的 Fragment ID
        const val FRAGMENT_ID_HOME = 0
        const val FRAGMENT_ID_DEVICE = 1
        /**
         * Not listed in navigationFragmentIds, so setSelected rejects it. Only startTransaction
         * and updateViewHeight handle this id.
         */
        private const val FRAGMENT_ID_COMMEND  = 2
        const val FRAGMENT_ID_SETTING = 3
    }

    /**
     * navigationFragmentIds, both icon arrays, ivList, tvList and the tab containers in
     * setSelected are parallel: entry i of each belongs to the same tab, so their order must
     * match. For example, the settings id 3 sits at index 2.
     */
    private val navigationFragmentIds = intArrayOf(
        FRAGMENT_ID_HOME,
        FRAGMENT_ID_DEVICE,
        FRAGMENT_ID_SETTING
    )
    private val normalNavigationIcons = intArrayOf(
        R.drawable.home_nav_home_normal,
        R.drawable.home_nav_device_normal,
        R.drawable.home_nav_me_normal
    )
    private val selectedNavigationIcons = intArrayOf(
        R.drawable.home_nav_home_selected,
        R.drawable.home_nav_device_selected,
        R.drawable.home_nav_me_selected
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isWifiSuccessFinish = false
        info(TAG,"onCreate: ${isNightMode(this)}")
        setHomePage(true)


        if(savedInstanceState != null){
            // Refills the list from the fragments the manager recreated, so findFragment matches
            // them by tag instead of adding duplicates. This runs before init because init reads
            // savedFragmentId.
            fragmentList = supportFragmentManager.fragments as ArrayList<Fragment>
            savedFragmentId = savedInstanceState.getInt("KEY_SelectedFragmentId")
            info(TAG,"onCreate: $savedInstanceState ")
        }

        setNeedShowNetError(false)
        setCaptureView(binding.FrameLayoutHome)

        // Lets content draw under the status bar while keeping a stable layout.
        binding.rlHome.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setStatusBarDarkMode(isDarkMode(), 0)
        medalIml = CommonRouteServiceManager.provide(
            MedalShowService::class.java
        )
        medalIml?.init(this)
        val root = binding.getRoot()
        fitEdgeToEdge(root)
        setupBottomNavigationBlur()
        init()

        registeKuiklyRecevier()
        initKuiklyDialog("")
        updatePopup("CONTIN_USE")
    }

    /**
     * ivList and tvList are assigned here before the first setSelected call, because setSelected
     * reads both arrays.
     */
    fun init(){
        verifyRegionLegitimacy()

        //动态语言替换
        setLanguage();

        musicPlayService = CommonRouteServiceManager.provide(MusicPlayService::class.java)
        musicPlayService?.init(this)

        deviceIml = CommonRouteServiceManager.provide(ScanEquipmentService::class.java)
        deviceIml?.init(this)

        updateUserAvatar()
        // The login bean may be absent. Both queries are still sent, just without a user id and
        // token.
        val mainUser = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        queryAppVersion(mainUser);
        queryAgreementUpdateInfo(mainUser);

        Log.i(TAG, "初始化底部导航: savedFragmentId=$savedFragmentId")
        ivList = arrayOf(binding.ivHome, binding.ivDevice, binding.ivSettinf)
        tvList = arrayOf(binding.tvHome, binding.tvDevice, binding.tvSetting)
        // A saved id outside the three tabs, such as 2, falls back to home. -1 means nothing was
        // saved.
        when(savedFragmentId){
            -1 -> setSelected(FRAGMENT_ID_HOME);
            else -> {
                // 仅恢复有效的底部导航 Fragment ID
                val targetFragmentId = if (savedFragmentId in navigationFragmentIds) {
                    savedFragmentId
                } else {
                    FRAGMENT_ID_HOME
                }
                Log.i(TAG, "恢复底部导航: saved=$savedFragmentId, target=$targetFragmentId")
                setSelected(targetFragmentId);
            }
        }

        // Click listeners are attached only after the initial selection, so the first tab is
        // always set from code.
        binding.apply{
            llHome.setSafeListener { setSelected(FRAGMENT_ID_HOME); };
            llDevice.setSafeListener { setSelected(FRAGMENT_ID_DEVICE); };
            llSetting.setSafeListener { setSelected(FRAGMENT_ID_SETTING); }
            //点击音乐控件进入音乐播放界面
            homeMusicControlRl.setSafeListener {
                musicPlayService?.onRouteMusicPlay()
            }
        }
    }

    /**
     * Guide step 3 switches to the device tab. Step 4 first removes the temporary guide device,
     * then returns home and asks the home fragment to reload without it.
     */
    override fun guideNext(step: Int) {
        super.guideNext(step)
        when (step) {
            3 -> setSelected(FRAGMENT_ID_DEVICE)
            4 -> {
                clearGuideMockDevice()
                setSelected(FRAGMENT_ID_HOME)
                (findFragment(FRAGMENT_ID_HOME) as? HomePageFragment)?.refreshAfterGuideMockCleared()
            }
        }
    }

    /**
     * Gives the guide the view to point at: the device tab for step 2 and, once the device
     * fragment exists, its device card for step 3. Other steps get null.
     */
    override fun guideTarget(step: Int): View? {
        return when (step) {
            2 -> binding.llDevice
            3 -> (findFragment(FRAGMENT_ID_DEVICE) as? DeviceListFragment)?.guideDeviceCard()
            else -> null
        }
    }

    fun setLanguage(){
        binding.apply{
            getShowText("home_tab_title", tvHome.context)?.let { tvHome.text = it }
            getShowText("device_device_title", tvDevice.context)?.let { tvDevice.text = it }
            getShowText("me_me_title", tvSetting.context)?.let { tvSetting.text = it }
        }
    }

    /**
     * 首页 Fragment 的首次引导是否仍在进行。
     */
    override fun isFirstRunGuideActive(): Boolean {
        // Looks up the home fragment by its tag, which addFragmentTag sets to the tab id as a
        // string.
        val homeFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_ID_HOME.toString()) as? HomePageFragment
        val lastGuide = homeFragment?.getLastGuide() ?: return false
        // Steps 0 to 3 count as active. A missing fragment or a null last step gives false.
        return lastGuide in 0 until 4
    }

    /**
     * 清理首次引导进程内临时设备。
     */
    private fun clearGuideMockDevice() {
        // Returns early when the store is inactive, so a second call neither clears nor logs.
        if (!GuideMockDeviceStore.INSTANCE.isActive) return
        GuideMockDeviceStore.INSTANCE.clear()
        Log.i(TAG, "首次引导进程内临时设备已清理")
    }

    fun isNightMode(context: Context): Boolean {
        // Keeps only the night bits of uiMode before comparing.
        val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }
    //校验用户所在区域合法性
    fun verifyRegionLegitimacy() {
        val mainUser = DbHelper.instance.mainUser
        // The region check runs only for a stored main user that has a token.
        if (mainUser != null) {
            mainUser.token?.let { CommonApp.intance.verifyRegionLegitimacy(it,mainUser.userId) }
        }
    }

    private fun setupBottomNavigationBlur() {
        binding.llBottom.apply {
            // The bar gets a fully opaque 33dp rounded outline for its shadow. It does not clip
            // its children.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val radius = ScreenUtils.dip2px(this@HomePageActivity, 33f).toFloat()
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                    outline.alpha = 1f
                }
            }
        }
        info(TAG, "底部导航已设置不透明圆角阴影轮廓")
        binding.bottomNavigationBlur.apply {
            // The blur layer uses the same 33dp radius with 0.7 alpha and clips to it, so the blur
            // stays inside the rounded shape.
            outlineProvider = object :  ViewOutlineProvider(){
                override fun getOutline(view: View?, outline: Outline?) {
                    val radius = ScreenUtils.dip2px(view!!.context, 33f).toFloat()
                    outline?.setRoundRect(0,0,view.width,view.height, radius)
                    outline?.alpha = 0.7f
                }

            }
            clipToOutline = true
        }
        // A failure in the blur setup is caught and only logged, so onCreate carries on without
        // the blur.
        runCatching {
            binding.bottomNavigationBlur
                .setupWith(binding.target)
                .setBlurRadius(5f)

            Log.i(
                TAG,
                "底部导航毛玻璃初始化成功: radius=5.0, isNightMode=${isNightMode(this)}"
            )
        }.onFailure { throwable ->
            Log.e(TAG, "底部导航毛玻璃初始化失败，已使用半透明背景兜底", throwable)
        }
    }
    /**
     * The animation starts only when it is not already running and pauses only when it is, so
     * repeated calls do not restart it.
     */
    fun changeMusicState(){
        if(musicPlayService?.isPlaying == true){
            binding.ivMusicPause.visibility = View.VISIBLE
            if(!binding.ivMusicPause.isAnimating){
                binding.ivMusicPause.playAnimation()
                Log.i(TAG, "音乐 JSON 动画已启动")
            }
        }else{
            if(binding.ivMusicPause.isAnimating){
                binding.ivMusicPause.pauseAnimation()
                Log.i(TAG, "音乐 JSON 动画已暂停")
            }
            binding.ivMusicPause.visibility = View.VISIBLE
        }
    }

    /**
     * Forwards the flag to each tab fragment that exists and currently has a view. Fragments not
     * yet created, or without a view, are skipped.
     */
    fun updateViewHeight(showMusicLayout: Boolean) {
        (findFragment(FRAGMENT_ID_HOME) as? HomePageFragment)?.takeIf { it.view != null }?.updateViewHeight(showMusicLayout)
        (findFragment(FRAGMENT_ID_SETTING) as? SettingPageFragment)?.takeIf { it.view != null }?.updateViewHeight(showMusicLayout)
        (findFragment(FRAGMENT_ID_COMMEND) as? RecommendHomeActivity)?.takeIf { it.view != null }?.updateViewHeight(showMusicLayout)
        (findFragment(FRAGMENT_ID_DEVICE) as? DeviceListFragment)?.takeIf { it.view != null }?.updateViewHeight(showMusicLayout)
    }

    /**
     * Widens the end margin to 88dp while the mini player is shown and uses 24dp otherwise, so the
     * bar leaves room beside the player.
     */
    private fun updateBottomNavigationForMusic(showMusicLayout: Boolean) {
        // 音乐浮层显示时加大底栏右侧边距
        val marginEnd = ScreenUtils.dip2px(
            this,
            if (showMusicLayout) 88f else 24f
        )
        binding.llBottom.updateLayoutParams<RelativeLayout.LayoutParams> {
            this.marginEnd = marginEnd
        }
        Log.i(TAG, "更新底部导航毛玻璃边界: showMusic=$showMusicLayout, marginEnd=$marginEnd")
    }

    lateinit var ivList :Array<ImageView>
    lateinit var tvList :Array<TextView>

    /**
     * Ignores the current tab and any id outside the three navigation ids. Otherwise it updates
     * text, backgrounds and icons by index and swaps fragments. For id 1 the index is 1, so the
     * device tab gets the selected background and icon and the other two revert to normal.
     */
    fun setSelected(fragmentId: Int) {
        if (fragmentId == selectedFragmentId) {
            return
        }

        // 选中态只接受首页、设备、我的三个真实导航页签。
        val navigationIndex = navigationFragmentIds.indexOf(fragmentId)
        if (navigationIndex == -1) {
            Log.w(TAG, "忽略无效底部导航切换: fragmentId=$fragmentId")
            return
        }

        for (item in tvList){
            item.isSelected = false
        }
        val tabContainers = arrayOf(binding.llHome, binding.llDevice, binding.llSetting)
        tabContainers.forEachIndexed { index, tabContainer ->
            val background = if (index == navigationIndex) {
                R.drawable.home_bottom_nav_selected_bg
            } else {
                android.R.color.transparent
            }
            tabContainer.setBackgroundResource(background)
        }
        // startTransaction updates selectedFragmentId, which is what makes a repeat click on the
        // same tab return at the first check.
        startTransaction(fragmentId)
        tvList[navigationIndex].isSelected = true
        for (index in ivList.indices) {
            ivList[index].setImageResource(
                if (index == navigationIndex) selectedNavigationIcons[index]
                else normalNavigationIcons[index]
            )
        }

        Log.i(
            TAG,
            "切换底部导航: fragmentId=$fragmentId, navigationIndex=$navigationIndex"
        )
    }

    /**
     * Hides every tracked fragment, then shows the one tagged with position or creates it through
     * its ARouter path. Any position other than 0, 1 or 2 builds the settings fragment. If the
     * route yields no Fragment nothing is added, yet selectedFragmentId still moves to position.
     */
    protected fun startTransaction( position: Int) {
        if (position == selectedFragmentId) return
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        hideFragment(transaction)
        val fragment: Fragment? = findFragment(position)

        if (fragment != null) {
            transaction.show(fragment)
        } else {
            val fragment1 = when (position) {
                FRAGMENT_ID_HOME -> ARouter.getInstance().build("/module_homepage/HomePageFragment")
                    .navigation() as? Fragment
                FRAGMENT_ID_DEVICE ->ARouter.getInstance().build("/module_equipment/DeviceListFragment").navigation() as? Fragment
                FRAGMENT_ID_COMMEND  ->ARouter.getInstance().build("/module_recommend/RecommendHomeActivity").navigation() as? Fragment
                else -> {
                    ARouter.getInstance().build("/module_setting/SettingPageFragment").navigation() as? Fragment
                }
            }
            addFragmentTag(transaction, position, fragment1)
        }

        // Allows the commit after state is saved, accepting that this change may be lost if the
        // activity is then recreated.
        transaction.commitAllowingStateLoss()
        selectedFragmentId = position
    }

    /**
     * Tags the fragment with its position as a string, the key that findFragment and
     * isFirstRunGuideActive look up. A null fragment is dropped.
     */
    private fun addFragmentTag(transaction: FragmentTransaction, position: Int, fragment: Fragment?) {
        fragment?.let {
            fragmentList.add(fragment)
            transaction.add(R.id.FrameLayoutHome, fragment, position.toString())
        }
    }

    private fun hideFragment(transaction: FragmentTransaction) {
        for (fragment in fragmentList) {
            transaction.hide(fragment)
        }
    }

    /**
     * Linear scan that matches each tag against the position string. The scan stops at the first
     * fragment with a null or empty tag, returning null even if a later fragment matches.
     */
    fun findFragment(position: Int): Fragment? {
        for (fragment in fragmentList) {
            val flag = fragment.tag
            if (TextUtils.isEmpty(flag)) {
                break
            } else if (flag == position.toString()) {
                return fragment
            }
        }
        return null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.i(TAG, "onSaveInstanceState: ")
        // Same key that onCreate reads back into savedFragmentId.
        outState.putInt("KEY_SelectedFragmentId", selectedFragmentId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private var RequestCode_Scan = 10003




    /**
     * Builds the version query from the app version, device model, OS release and phone info. It
     * attaches the user id and token only when a login bean is given; getAppVersion must not
     * return null here.
     */
    fun queryAppVersion(bean: UserTokenBean?) {

        val model = Build.MODEL
        val version = getAppVersion(this)
        val infoId = getPhoneInfo(this)
        val query = AppVersionQuery(version!!, 2, Build.VERSION.RELEASE, model, infoId)
        if (bean != null) {
            query.userId = bean.userId
            query.token = bean.token
        }
        queryAppVersion(query)
    }

    fun queryAgreementUpdateInfo(bean: UserTokenBean?) {
        // Runs the suspend call on the main dispatcher in this activity's lifecycle scope, so it
        // is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) { queryAgreementUpdateInfo1(bean,this@HomePageActivity) }
    }

    fun queryAppVersion(query: AppVersionQuery) {
        lifecycleScope.launch(Dispatchers.Main) { queryAppVersion2(query,this@HomePageActivity) }
    }


    /**
     * Double-press exit. A back press more than 2000 ms after the previous one shows a toast and
     * returns false; a press within 2000 ms returns the superclass result. For presses at 10000
     * and 11500 ms the delta is 1500, so the second press passes through.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val keyDown = super.onKeyDown(keyCode, event)
        if(keyCode == KeyEvent.KEYCODE_BACK){
            info(TAG, "onKeyDown: ${System.currentTimeMillis() - backMils}")
            val delta = System.currentTimeMillis() - backMils
            // Stamped before the check, so every press, including the one that shows the toast,
            // starts a new window.
            backMils = System.currentTimeMillis()
            if(delta > 2000){
                showCenterToast(getShowText("common_exit_app_prompt") ?: "再按一次退出示例应用")
                return false
            }
        }
        return keyDown
    }

    /**
     * Downloads the third-party avatar into the icon root folder. subscribeOn puts the request on
     * the io scheduler, while observeOn delivers the body, and therefore runs writeToDisk, on the
     * main thread. Errors are only logged; uploadAvatar runs on completion.
     */
    fun downloadThirdIcon(iconUrl:String,avatarName:String){
        val filePath = getIconRootPath(this@HomePageActivity) + "/" + avatarName
        var file = File(filePath)
        RetrofitUtils.getApi().downloadThirdIcon(iconUrl)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({
                writeToDisk(file,it.byteStream())
            },{info(TAG, "updateThirdAuthUserInfo: $it")},{uploadAvatar(file,avatarName)})
    }

    /**
     * Uploads the saved file under avatar/<name>. The main user is read now, before the upload,
     * and passed to the finish handler.
     */
    fun uploadAvatar(tempFile:File,avatarName:String){
        val completePath = "avatar/$avatarName"
        var mainUser = DbHelper.instance.mainUser
        getUploadSignAddress(tempFile.absolutePath,completePath,this@HomePageActivity, object : SignPicListener {
            override fun downLoadFinish() {
                lifecycleScope.launch(Dispatchers.Main) {uploadAvatarDownLoadFinish1(mainUser, avatarName)}
            }

            override fun onError(throwable: Throwable) {
            }

        })
    }

    /**
     * A download starts only for a stored user with no avatar and a non-empty saved third-party
     * icon URL. User 42 at 123456 ms gets the file name 42_123456.jpg, so each attempt gets a
     * fresh name.
     */
    fun updateUserAvatar(){
        val mainUser = DbHelper.instance.mainUser
        info(TAG, "updateUserAvatar: ${mainUser?.avatar}")
        if(mainUser != null && mainUser.avatar == null){
            //头像为空时使用第三方登录头像
            val thirdIcon = MMKV.defaultMMKV().decodeString("KEY_ThirdAuthIconUrl")
            info(TAG, "updateUserAvatar: ${thirdIcon}")
            if(!thirdIcon.isNullOrEmpty()){
                val avatarName = "${mainUser!!.userId}_${System.currentTimeMillis()}.jpg"
                downloadThirdIcon(thirdIcon,avatarName)
            }
        }
    }
    /**
     * Refreshes the mini player each time the screen returns, since playback may have changed
     * elsewhere.
     */
    override fun onResume() {
        super.onResume()
        updateMusicControlView()
    }

    /**
     * Shows the mini player only when the service reports isHideView as false and has current
     * music. A null service fails this check, so the player is hidden, its animation cancelled and
     * the bar margin narrowed.
     */
    fun updateMusicControlView(){
        val jalralorMusic = musicPlayService?.getMusicInfo()
        if (musicPlayService?.isHideView == false && jalralorMusic != null) {
            binding.homeMusicControlRl.visibility = View.VISIBLE
            updateBottomNavigationForMusic(true)
            updateViewHeight(false)
            // The full music list is read from the local database only to map the track's type
            // code to a subtitle.
            val musicAllInfo = DbHelper.instance.musicListDao?.allMusicInfo
            //更新数据
            jalralorMusic?.apply {
                val title = this.title
                val typeCode = this.typeCode
                val picUrl = this.pictureDetail
                // Treats a null isFullScreen as false.
                val fullScreen = this.isFullScreen == true
                //显示图片fullScreen = true ?CENTER_CROP : CENTER_INSIDE
                binding.ivHomeMusicPic.scaleType = if(fullScreen) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.CENTER_INSIDE
                //设置适配UI
                binding.ivHomeMusicPic.translationY = if(fullScreen) 0f else ScreenUtils.dip2px(this@HomePageActivity,3f).toFloat()
                // dontTransform stops Glide from applying its own transformation, so the scale
                // type chosen above decides the fit.
                val options = RequestOptions().dontTransform()
                Glide.with(binding.ivHomeMusicPic).load(picUrl).apply(options).into(binding.ivHomeMusicPic)
                // The title prefers the translated text for titleKey and falls back to the raw
                // title.
                binding.tvHomeMusicTitle.text = getShowText(getLanguageKey(this.titleKey)) ?: title
                // Every type with a matching code sets the subtitle, so with duplicates the last
                // match wins. No match leaves the previous subtitle in place.
                musicAllInfo?.musicTypeList?.forEach {
                    if(typeCode == it.typeCode)
                        binding.tvHomeMusicSub.text = getShowText(getLanguageKey(it.typeNameKey)) ?:  it.typeName
                }

                //音乐播放控制
                changeMusicState()
                //更新进度progress

                binding?.progressBarHomeMusic?.let {
                    // Max and progress come from the service and are converted to Int.
                    it.max = musicPlayService?.getMusicMax()!!.toInt()
                    it.progress = musicPlayService?.getCurPosition()!!.toInt()
                }

                // If pictureBackgroundColor fails to parse, the tint falls back to grey_3.
                // Full-screen art always gets a transparent background.
                binding.ivHomeMusicPicBg.background.let {
                    val color = try {
                        Color.parseColor(this.pictureBackgroundColor)
                    }catch (e:Throwable){
                        getColor(CommonR.color.grey_3)
                    }
                    (it as GradientDrawable).setColor(if(fullScreen) Color.TRANSPARENT else color)
                }
            }
        }  else{
            binding.ivMusicPause.cancelAnimation()
            updateBottomNavigationForMusic(false)
            updateViewHeight(false)
            binding.homeMusicControlRl.visibility = View.GONE
        }
    }

    override fun showMusicInfo(jalralorMusic: JalralorMusic) {
        super.showMusicInfo(jalralorMusic)
        updateMusicControlView()
    }

    /**
     * Removes every fragment the manager holds, clears the tracking list and resets
     * selectedFragmentId to -1 so startTransaction does not return early. It then opens the
     * settings fragment directly, without going through setSelected.
     */
    override fun changeDc() {
        super.changeDc()
        val allFragments = supportFragmentManager.fragments
        val beginTransaction = supportFragmentManager.beginTransaction()
        for (fragment in allFragments) {
            beginTransaction.remove(fragment)
        }
        beginTransaction.commitAllowingStateLoss()
        fragmentList.clear()
        selectedFragmentId = -1
        startTransaction( FRAGMENT_ID_SETTING)
    }

    private val kuiklyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }
    fun registeKuiklyRecevier(){
        // Only senders holding this package-scoped permission can deliver the broadcast.
        val broadcastPermission = "${applicationContext.packageName}.permission.KUIKLY_NOTIFY"
        val intentFilter = IntentFilter("com.tencent.kuikly.broadcast.hr.notify")
        // From API 34 on, registering a receiver for non-system broadcasts requires an export
        // flag, so the exported flag is passed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(kuiklyReceiver, intentFilter,broadcastPermission,null,Context.RECEIVER_EXPORTED)
        }else{
            registerReceiver(kuiklyReceiver, intentFilter,broadcastPermission,null)
        }
    }
    /**
     * Unregisters the receiver that onCreate registered; the two calls must stay paired.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(kuiklyReceiver)
    }

    fun initKuiklyDialog(deviceAddress: String) {
    }
}
