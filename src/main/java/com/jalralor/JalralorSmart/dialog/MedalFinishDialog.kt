/*
 * Shows a full-screen popup announcing a newly finished medal. onCreate binds the layout and wires
 * two debounced buttons, and if medalString was set beforehand, it hands that string to
 * showMedalInfo. showMedalInfo parses the medal, finds its rule code in the medal configuration
 * cached in MMKV under "MEDAL", and fills the texts and image from the matching medal entry or one
 * of its levels. It then calls updateMedal with a WearMedalBean built from the stored main user.
 * When the status update succeeds, ScoreDialogService is asked whether to show a rating dialog;
 * when no configured medal matches, the popup dismisses itself.
 */
package com.jalralor.JalralorSmart.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MedalQueryService
import com.ralravan.common.service.ScoreDialogService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.impl.FullScreenPopupView
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.LevelArray
import com.jalralor.JalralorSmart.entiy.Medal
import com.jalralor.JalralorSmart.entiy.MedalConfigBean
import com.jalralor.JalralorSmart.entiy.MedalInfo
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.WearMedalBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getHomeControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.medal.R
import com.jalralor.medal.databinding.DialogMedalFinishBinding
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MedalFinishDialog(context: Context) : FullScreenPopupView(context) {


    private val TAG = "DmAirDialog"
    /**
     * Set by showMedalInfo to the matched configuration entry, with the parsed Medal attached, and
     * sent as JSON in the MEDAL_INFO route extra when the view button is clicked.
     */
    var medalInfo: MedalInfo? = null
    lateinit var binding: DialogMedalFinishBinding
    /**
     * Read only in onCreate, so it must be assigned before the popup is created to appear as the
     * background.
     */
    var blurBitmap: Bitmap? = null
    /**
     * JSON of a Medal, read once in onCreate; assigning it after creation has no effect unless
     * showMedalInfo is called directly.
     */
    var medalString: String? = null

    @SuppressLint("SetTextI18n")
    fun showMedalInfo(medalCode: String) {
        // The parameter is the whole Medal JSON, and the local medalCode below shadows it with the
        // parsed code used for matching.
        val medal = Gson().fromJson(medalCode, Medal::class.java)
        val medalCode = medal.medalCode
        //读取缓存的勋章配置
        val str = MMKV.defaultMMKV().decodeString("MEDAL")
        val medalConfigBean: MedalConfigBean? =
            if (str != null) gson(true).fromJson(str, object : TypeToken<MedalConfigBean>() {}.type) else null
        var levelArray: LevelArray? = null
        val medalInfos = medalConfigBean?.medalInfo
        // Entries without levels match on their own ruleCode, and entries with levels match on
        // each level's ruleCode. The loop never breaks, so the last match wins; a level match also
        // stores the medal in that level's medalFinish.
        if (medalInfos != null) {
            for (item in medalInfos) {
                val levels = item.levelArray

                if (levels.isNullOrEmpty()) {
                    if (item.ruleCode == medalCode) {
                        medalInfo = item
                    }
                } else {
                    for (level in levels) {
                        if (level.ruleCode == medalCode) {
                            medalInfo = item
                            level.medalFinish = medal
                            levelArray = level
                        }
                    }
                }
            }


        }
        // A null levelArray here means the match was a whole entry rather than one of its levels.
        medalInfo?.let {

            /**
             * ******************************** 绑定勋章文字、资源 ********************************
             */
            val nameKey = getLanguageKey(it.nameKey)
            // The type text is replaced only when a translation exists; otherwise the layout's
            // text stays.
            val medalText = getShowText(nameKey, binding.tvMedalFinishType.context)//medalType
            if (medalText != null) {
                binding.tvMedalFinishType.text = medalText
            }
            medalInfo?.medal = medal//记录勋章信息
            if (levelArray == null) {
                val nameKey2 = getLanguageKey(medalInfo?.nameKey)//勋章名
                //获取描述文字
                val medalDesc = getLanguageKey(medalInfo?.medalDescKey)
                // The name stays hidden unless a translation is found, so no empty or raw label is
                // shown.
                binding.tvMedalFinishName.visibility = View.INVISIBLE
                val medalName = getShowText(nameKey2!!, context)
                if (medalName != null) {
                    binding.tvMedalFinishName.visibility = View.VISIBLE
                    binding.tvMedalFinishName.text = medalName
                }

                // When no display text exists, the raw key from getLanguageKey is shown instead.
                binding.tvMedalFinishSub.text = getShowText(medalDesc, context) ?: medalDesc
                binding.ivMedalFinish.loadPic(medalInfo?.pictureEnabled, R.drawable.ic_no_medal)
                // The !! throws if the matched entry has no ruleCode.
                val ruleCode = medalInfo!!.ruleCode!!
                updateMedal(getMedalBean(ruleCode))
            } else {
                binding.tvMedalFinishName.visibility = View.VISIBLE
                val nameKey2 = getLanguageKey(levelArray.nameKey)//勋章名
                val medalDesc = getLanguageKey(levelArray.medalDescKey)
                // Levelled medals show the level instead of a name, for example level 3 gives
                // "Lv.3".
                val level = "Lv.${levelArray.level}"
                binding.tvMedalFinishName.text = level
                binding.tvMedalFinishSub.text = getShowText(medalDesc, context) ?: medalDesc
                binding.ivMedalFinish.loadPic(levelArray.pictureEnabled, R.drawable.ic_no_medal)
                val ruleCode = levelArray.ruleCode!!
                updateMedal(getMedalBean(ruleCode))

            }
        } ?: run {
            dismiss()//无法找到合适勋章，放弃
        }


    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_medal_finish
    }

    /**
     * Reverses the analytics page switch made in onCreate.
     */
    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(getPageViewName("HomePage", "MedalPage"))
        AppLogAgent.onPageStart("HomePage")
    }


    override fun onCreate() {
        super.onCreate()
        AppLogAgent.onPageEnd("HomePage")
        AppLogAgent.onPageStart(getPageViewName("HomePage", "MedalPage"))
        // binding must be assigned before showMedalInfo runs at the end of onCreate, because that
        // method writes into these views.
        binding = DialogMedalFinishBinding.bind(popupImplView)
        //bg
        blurBitmap?.let { binding.ivMedalFinishBg.setImageBitmap(it) }
        //防重复点击：距上次点击不足400ms时忽略
        var lastMedalClick = 0L
        binding.btMedalFinish.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastMedalClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // Clicks closer than 400 ms are dropped, for example a click at 1000 and another at
            // 1300 gives a gap of 300, so the second is ignored. A negative gap from a clock
            // change counts as 400, and an ignored click does not reset the timer.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastMedalClick = System.currentTimeMillis()
            val tag = view.tag
            // Only view tags containing "T6" are sent as extra events.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            pushEvent(context, getHomeControlTag("SeeMedalClick"))
            // Opens the detail screen with the matched entry as JSON before the popup closes.
            CommonRouterManger.instance.navigationActivityParams(
                "/module_medal/MedalDetailActivity",
                "MEDAL_INFO" to Gson().toJson(medalInfo)
            )
            dismiss()
        }
        var lastDismissClick = 0L
        binding.tvMedalFinishDis.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastDismissClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastDismissClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            pushEvent(context, getHomeControlTag("CancelMedalClick"))
            // The medal data is queried only after the dismiss finishes, and the service is
            // initialised before the query.
            dismissWith { //请求最新的勋章模块服务，并进行刷新
                val medalQueryService =
                    CommonRouteServiceManager.provide(MedalQueryService::class.java)
                medalQueryService?.init(context)
                medalQueryService?.queryMedalData()
            }

        }
        // Runs after the listeners are set; the fixed texts below override the layout only when a
        // translation is found.
        medalString?.let { showMedalInfo(it) }
        val medalRemindText = getShowText("medal_finish_content", binding.tvMedalFinishTitle.context)
        if (medalRemindText != null) {
            binding.tvMedalFinishTitle.text = medalRemindText
        }
        val viewMedalText = getShowText("medal_view_medals", binding.btMedalFinish.context)
        if (viewMedalText != null) {
            binding.btMedalFinish.text = viewMedalText
        }

        val gotIt = getShowText("common_got_it", binding.tvMedalFinishDis.context)
        if (gotIt != null) {
            binding.tvMedalFinishDis.text = gotIt
        }
    }

    fun getMedalBean(code: String): WearMedalBean {
        // Both !! assertions throw when there is no main user or the user has no token.
        val user: User = DbHelper.getInstance().mainUser!!
        val token: String = user.token!!
        val userId: Int? = user.userId
        return WearMedalBean(token, userId, code)
    }

    fun updateMedal(wearMedalBean: WearMedalBean) {
        // The GlobalScope coroutine is not tied to the popup, so the request continues after
        // dismissal; a null response or a failed result does nothing.
        GlobalScope.launch(Dispatchers.Main) {
            val baseRepository = BaseRepository()
            val data = baseRepository.executeHttp {
                RetrofitUtils.getApi().updateMedalStatus(wearMedalBean)
            }
            if (data != null) {
                val isSuccess = data.isSuccess()
                if (isSuccess) {
                    //勋章佩戴成功后，查询是否需要弹出评分弹窗
                    queryScoreDialogIfSecondMedalReceived(wearMedalBean.medalCode)
                }
            }
        }

    }

    /**
     * 获取到勋章时触发一次，先初始化ScoreDialogService，再查询评分弹窗
     */
    private fun queryScoreDialogIfSecondMedalReceived(medalCode: String?) {
        // The service is initialised before queryScoreDialog is called, and "MEDAL" is passed as
        // the source of the request.
        val scoreDialogService = CommonRouteServiceManager.provide(ScoreDialogService::class.java)
        scoreDialogService?.init(context)
        scoreDialogService?.queryScoreDialog(context, "MEDAL")

    }



}
