/*
 * Shows the signed-in user's feedback records in a paged list, and lets the user open a new
 * feedback form or a record's detail screen. init sets the titles, the debounced click handlers
 * and the adapter, then loads page 1. queryFeedBackList fetches pages of 20 into the shared
 * feedbackList until it holds totalRecords, then caches the list as JSON. Returning from either
 * launched screen reloads from page 1. Tapping an unread record also sends a mark-as-read request
 * using the stored login token.
 */
package com.jalralor.JalralorSmart.feedback

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.FeedBackDetailQueryBean
import com.jalralor.JalralorSmart.entiy.FeedBackQueryBean
import com.jalralor.JalralorSmart.entiy.FeedBackRecord
import com.jalralor.JalralorSmart.entiy.FeedBackResultBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.support.FeedBackActivity
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUserDataMMkv
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.setting.R
import com.jalralor.setting.databinding.ActivityFeedBackListBinding
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import kotlinx.coroutines.launch

class FeedBackListActivity :
    BaseActivity<ActivityFeedBackListBinding>(ActivityFeedBackListBinding::inflate) {
    private val TAG = "FeedBackListActivity"
    /**
     * Refreshes only when the feedback form reports RESULT_OK, so backing out of the form leaves
     * the list as it is.
     */
    val launchFeedBack: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                //刷新列表
                queryFeedBackList(1)
            }
        }
    /**
     * Unlike launchFeedBack, this reloads from page 1 whatever result the detail screen returns,
     * so the read and reply state shown in the list is fetched again.
     */
    private val lanuchFeedDetail: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            //刷新列表
            queryFeedBackList(1)
        }
    private var currentPage = 1
    lateinit var feedBackAdapter: FeedBackItemAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()

    }

    fun init() {
        // getShowText may return null, and the layout's own text is then kept; the button below
        // follows the same rule.
        getShowText("feedback_feedback", binding.tvTitle.context)?.let {
            binding.tvTitle.text = it
        }
        getShowText("feedback_new_feedback", binding.btNewFeedBack.context)?.let {
            binding.btNewFeedBack.text = it
        }
        //记录当前默认时区的偏移量
        val now = System.currentTimeMillis()
        val localDateTime = LocalDateTime.ofEpochSecond(now / 1000, 0, ZoneOffset.UTC)
        val localTimeZone = TimeZone.getDefault()
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val formattedDateTime = formatter.format(localDateTime)
        val parseTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(formattedDateTime).time
        info(TAG, "init: ${localTimeZone.rawOffset}")
        // Issue labels and their keys come from two parallel resource arrays; getArrayLanguage
        // combines them with this context, and the adapter receives the result through
        // setShowProArray.
        val feedBackIssues = resources.getStringArray(R.array.feedBack_issues)
        val key = resources.getStringArray(R.array.feedBack_issues_keys)
        val feedBackArray = getArrayLanguage(this,feedBackIssues, key)
        //防止重复点击，间隔小于400ms忽略
        var lastCancelClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving backwards, counts as 400 so the click goes
            // through. Example: previous click at 10000 ms and this one at 10250 ms gives a gap of
            // 250, which is ignored; at 10500 ms the gap is 500, so the click passes and becomes
            // the new mark. The initial mark of 0 lets the first click through.
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastCancelClick = System.currentTimeMillis()
            val tag = view.tag
            // Only tags containing T6 are reported through pushEvent; the screen closes either
            // way.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }
        var lastNewFeedBackClick = 0L
        binding.btNewFeedBack.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastNewFeedBackClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastNewFeedBackClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            val feedBackIntent = Intent(this, FeedBackActivity::class.java)
            // Forwards the KEY_DEVICE extra this screen was started with; it is null when absent.
            feedBackIntent.putExtra("KEY_DEVICE", intent?.getStringExtra("KEY_DEVICE"))
            launchFeedBack.launch(feedBackIntent)
        }
        feedBackAdapter = FeedBackItemAdapter()
        feedBackAdapter.setShowProArray(feedBackArray)
        //防止重复点击，间隔小于300ms忽略
        var lastItemClick = 0L
        feedBackAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val gap = System.currentTimeMillis() - lastItemClick
                info("setListSafeListener", "setListSafeListener: $gap")
                // Same rule as the buttons, with a 300 ms window; a negative gap counts as 300 and
                // passes.
                if ((if (gap < 0L) 300L else gap) < 300L) return
                lastItemClick = System.currentTimeMillis()
                // Unlike the buttons, any non-null tag on the tapped view is pushed, with no T6
                // check.
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                onFeedBackClick(position)
            }
        })
        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerViewMoreSetting.layoutManager     = linearLayoutManager;
        binding.recyclerViewMoreSetting.adapter = feedBackAdapter

        queryFeedBackList(1)
    }

    /**
     * Accumulates records across pages; it is cleared only when page 1 is requested, and the
     * adapter is handed this same list.
     */
    val feedbackList = ArrayList<FeedBackRecord>()
    fun onFeedBackClick(position: Int) {
        // getOrNull returns null for a position past the adapter data, and the type check below
        // then skips everything.
        val item = feedBackAdapter.data.getOrNull(position)
        info(TAG, "onFeedBackClick: $item")
        if (item is FeedBackRecord) {
            val json = item.toJson()
            val canReply = item.isCanReply
            // A null isCanReply opens nothing and triggers no refresh; true opens the detail
            // screen with the record as JSON; false only reloads the list.
            canReply?.let {
                if (canReply) {
                    val detailIntent = Intent(this, FeedbackDetailActivity::class.java)
                    detailIntent.putExtra("KEY_FeedBackBean", json)
                    lanuchFeedDetail.launch(detailIntent)
                } else
                    queryFeedBackList(1)
            }
            // Only an explicit false sends the request, not a null isRead. The request runs in
            // lifecycleScope and its result is not used, so the list keeps the old read flag until
            // the next reload.
            if (item.isRead == false) {
                val loginResult =  MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean",UserTokenBean::class.java)
                lifecycleScope.launch {
                    BaseRepository().executeHttp {
                        val api = RetrofitUtils.getApi()
                        api.markAsRead(
                        FeedBackDetailQueryBean(
                            loginResult!!.token,
                            loginResult!!.userId,
                            item.feedbackId))
                    }

                }

            }

        }

    }

    /**
     * Fetches one page of 20 and, while the list is short of totalRecords, calls itself for the
     * next page, so a single call with 1 loads every page. Example: totalRecords of 45 gives pages
     * 1, 2 and 3, holding 20, 40 and 45 records, then the cache write. The parameter shadows the
     * currentPage field.
     */
    fun queryFeedBackList(currentPage: Int) {
        if (currentPage == 1) {
            feedbackList.clear()
        }
        val loginResult =  MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean",UserTokenBean::class.java)
        lifecycleScope.launch {
            // Without a stored login nothing is fetched, although for page 1 the list was already
            // cleared above.
            if (loginResult == null) return@launch
            val lifeRepositoryResult = BaseRepository().executeHttp {
                val api = RetrofitUtils.getApi()
                val feedBackQueryBean = FeedBackQueryBean(
                    currentPage,
                    20,
                    loginResult!!.token,
                    loginResult!!.userId
                )
                api.queryFeedBackList(feedBackQueryBean)
            }
            // A null or failed result, or a page with no records, ends the chain with no cache
            // write and no further page.
            if (lifeRepositoryResult != null && lifeRepositoryResult.isSuccess()) {
                val feedBackResultBean = lifeRepositoryResult.content as FeedBackResultBean?
                val feedBackRecords = feedBackResultBean?.records
                if (!feedBackRecords.isNullOrEmpty()) {
                    feedbackList.addAll(feedBackRecords)
                    feedBackAdapter.setList(feedbackList)
                    feedBackAdapter.notifyDataSetChanged()
                    // The cache under KEY_FEEDBACK_LIST is written only when the accumulated count
                    // equals totalRecords exactly; any other count requests the next page.
                    if ((lifeRepositoryResult.content as FeedBackResultBean?)?.let {
                            feedbackList.size ==
                                    it.totalRecords
                        } == true) {
                        getUserDataMMkv()?.encode("KEY_FEEDBACK_LIST", feedbackList.toJson())

                    } else
                        queryFeedBackList(currentPage + 1)
                }
            }

        }

    }

    companion object

}
