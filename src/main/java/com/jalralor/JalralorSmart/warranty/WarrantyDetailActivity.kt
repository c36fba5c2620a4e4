/*
 * Shows one warranty's coverage status and detail rows for the warranty id passed in the launching
 * intent. queryDetail first draws any copy cached in the local database, then asks
 * WarrantyListViewModel for fresh data. The observer set up in listener stamps the id onto a
 * successful response, stores it back into the database and redraws through showDetailInfo.
 * showDetailInfo chooses between a uniform or a per-component expiry display and hands the item
 * list to WarrantyDetailAdapter, while the close button drops rapid repeat taps before finishing.
 */
package com.jalralor.JalralorSmart.warranty

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.QueryWarrantyBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.WarrantyDetail
import com.jalralor.JalralorSmart.support.FeedBackActivity
import com.jalralor.JalralorSmart.utils.appendClickable
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.setting.R
import com.jalralor.setting.databinding.ActivityWarrantyDetailBinding
import com.tencent.mmkv.MMKV

class WarrantyDetailActivity :
    BaseActivity<ActivityWarrantyDetailBinding>(ActivityWarrantyDetailBinding::inflate) {

    private lateinit var warrantyDetailAdapter: WarrantyDetailAdapter
    val warrantyListViewModel: WarrantyListViewModel by viewModels()
    /**
     * Set in queryDetail from the intent extra, which gives 0 when the extra is absent; the
     * observer copies it onto each response so the cached row can be found under this id later.
     */
    private var warrantyId: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPersonalCenterPage("WarrantyRegistrationListPage", "WarrantyInfoPage"))
        // The observer is registered before init, because init ends by calling queryDetail, which
        // starts the request.
        listener()
        init()
    }

    fun listener() {
        warrantyListViewModel.warrantyDetailData.observe(this) { value ->
            if (value.code == 0) {
                // Only a response with code 0 and non-null content is cached and shown; anything
                // else leaves the screen as drawn from the cache.
                val warrantyDetail = value.content as WarrantyDetail?
                if (warrantyDetail != null) {
                    if (warrantyId != null) {
                        // The response is stamped with the intent's id so that the later
                        // loadWarrantyDetail(warrantyId) lookup finds this row.
                        warrantyDetail.warrantyId = warrantyId!!
                        DbHelper.getInstance().warrantyDetailDao?.insert(warrantyDetail)
                    }
                    showDetailInfo(warrantyDetail)
                }
            }

        }
    }


    fun init() {

        binding.tvTitle.run { getShowText("warranty_info", context)?.let { text = it } }
        binding.tvWarrantyInfo.run { getShowText("warranty_info", context)?.let { text = it } }
        // Without a link movement method, the clickable span appended below would not receive
        // taps.
        binding.tvToFeedBack.movementMethod = LinkMovementMethod.getInstance()
        binding.tvToFeedBack.run {
            val spannableStr = SpannableStringBuilder()
            spannableStr.append(getShowText("warranty_info_error") ?: "信息有误")
            spannableStr.append(",")
            spannableStr.appendClickable(
                getShowText("warranty_feedback") ?: "反馈问题",
                Color.parseColor("#3599FF"),
                true
            ) {
                startActivity(FeedBackActivity::class.java)

            }
            text = SpannedString(spannableStr)
        }
        val mLinearManager = LinearLayoutManager(this)

        mLinearManager?.setOrientation(LinearLayoutManager.VERTICAL)

        warrantyDetailAdapter = com.jalralor.JalralorSmart.warranty.WarrantyDetailAdapter()
        binding.recyclerViewDetail.run {

            layoutManager = mLinearManager
            adapter = warrantyDetailAdapter
        }
        var lastClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // ignore clicks that come within 400 ms of the previous one
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // Only tags containing T6 are reported as events; the page finishes either way.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }

        queryDetail()
    }

    fun showUniformInfo(warrantyDetail: WarrantyDetail) {
        val unifiedRemainDays: Int? = warrantyDetail?.uniformExpireRemainDayNum
        // When the uniform count is null, this flag is computed from 0 but never used, since the
        // whole update below is skipped.
        val uniformExpire = isExpire(unifiedRemainDays ?: 0)
        val expireStr =
            getShowText("warranty_outdate") ?: "已过保修期" //{#warranty_outdate}
        val remainStr =
            getShowText("warranty_indate") ?: "保修期内"
        if (unifiedRemainDays != null) {
            val unifiedRemainDaysInt = unifiedRemainDays!!
            val unifiedRemainDaysStr = if (uniformExpire) {
                expireStr
            } else {
                getFormatLanguage(
                    this,
                    "warranty_remain_days",
                    unifiedRemainDaysInt.toString()
                ).toString()
            }
            binding.tvElectronicExpire.text =
                "${getShowText("warranty_compenents_elec") ?: "" + "电子件:"}" + "  " + unifiedRemainDaysStr
            // In uniform mode only the electronic line, the title and the background change; the
            // mechanical line keeps whatever it showed before.
            binding.tvExpireTitle.text = if (uniformExpire) expireStr else remainStr

            binding.ivWarrantyDetailBg.setImageResource(
                if (uniformExpire) R.drawable.my_guarantee_expirebg_img else R.drawable.my_guarantee_maintenance_bg_img
            )
        }
    }


    /**
     * Null input does nothing. Any mode other than UNIFORM, including a null mode, uses the
     * separate electronic and mechanical day counts.
     */
    fun showDetailInfo(warrantyDetail: WarrantyDetail?) {
        warrantyDetail?.run {
            if (this.expirationMode == "UNIFORM") {
                showUniformInfo(this)
            } else {
                showExpireInfo(electronicExpireRemainDayNum, mechanicalExpireRemainDayNum)
            }
            // A null item list leaves the adapter's current rows in place, so rows drawn from the
            // cache stay visible.
            items?.apply {
                warrantyDetailAdapter.setList(this)
                warrantyDetailAdapter.notifyDataSetChanged()
            }
        }
    }


    fun showExpireInfo(
        electronicExpireRemainDayNum: Int?,
        mechanicalExpireRemainDayNum: Int?
    ) {
        // Both counts must be present; if either one is null, no view is changed.
        if (electronicExpireRemainDayNum != null && mechanicalExpireRemainDayNum != null) {
            val electronicExpire = isExpire(electronicExpireRemainDayNum)
            val mechanicalExpire = isExpire(mechanicalExpireRemainDayNum)

            val expireStr =
                getShowText("warranty_outdate") ?: "已过保修期" //{#warranty_outdate}
            val remainStr =
                getShowText("warranty_indate") ?: "保修期内"
            val electronicExpireInt = electronicExpireRemainDayNum!!
            val mechanicalExpireInt = mechanicalExpireRemainDayNum!!
            val electronicExpireStr = if (electronicExpire) {
                expireStr
            } else {
                getFormatLanguage(
                    this,
                    "warranty_remain_days",
                    electronicExpireInt.toString()
                ).toString()
            }
            val mechanicalExpireStr = if (mechanicalExpire) {
                expireStr
            } else {
                getFormatLanguage(
                    this,
                    "warranty_remain_days",
                    mechanicalExpireInt.toString()
                ).toString()
            }
            binding.tvElectronicExpire.text =
                "${getShowText("warranty_compenents_elec") ?: "" + "电子件:"}" + "  " + electronicExpireStr
            binding.tvMechanicalExpire.text =
                "${getShowText("warranty_compenents_eng") ?: "" + "工学部件:"}" + "  " + mechanicalExpireStr
            // The page counts as expired only when both parts are. Example: electronic 0 and
            // mechanical 30 make electronic expired and mechanical in date, so the title reads
            // in-date and the maintenance background is used.
            val totalExpire = electronicExpire && mechanicalExpire
            binding.tvExpireTitle.text = if (totalExpire) expireStr else remainStr

            binding.ivWarrantyDetailBg.setImageResource(
                if (totalExpire) R.drawable.my_guarantee_expirebg_img else R.drawable.my_guarantee_maintenance_bg_img
            )
        }
    }

    fun queryDetail() {
        // The token and user id come from the login bean stored in MMKV; if no bean is stored,
        // both are sent as null.
        val result =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        warrantyId = intent?.getIntExtra("WarrantyId", 0)
        if (warrantyId != null) {
            val warrantyDetail =
                DbHelper.getInstance().warrantyDetailDao?.loadWarrantyDetail(warrantyId!!)
            // The cached copy, which may be null, is drawn at once so the page is not blank while
            // the request runs.
            showDetailInfo(warrantyDetail)
            val queryWarrantyBean = QueryWarrantyBean(result?.token, result?.userId, warrantyId!!)
            warrantyListViewModel.queryDetail(queryWarrantyBean)
        }

    }

    /**
     * Zero remaining days counts as expired, and so does any negative count.
     */
    fun isExpire(remainDays: Int): Boolean {
        return remainDays <= 0
    }
}
