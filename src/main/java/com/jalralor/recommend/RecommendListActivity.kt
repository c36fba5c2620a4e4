/*
 * Shows a vertical list of products that arrives as JSON in the "ProductAll" intent extra, and
 * opens a product's link in WebViewActivity when its row is tapped. onCreate sets up the status
 * bar and page name, then calls init, which builds the adapter, wires the debounced click handlers
 * and fills the list. onBestClick reads rows from the adapter's data, so it only works after init
 * has created the adapter and set its list.
 */
package com.jalralor.recommend

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.WebViewActivity
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.Product
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.recommend.databinding.ActivityRecommendRankAllBinding

/**
 * 用途：荐购商品 热销商品
 */
class RecommendListActivity : BaseActivity<ActivityRecommendRankAllBinding>(ActivityRecommendRankAllBinding::inflate) {
    /**
     * Log tag used by init when it logs the incoming JSON.
     */
    private val TAG = "RecommendListActivity"
    /**
     * Assigned in init; onBestClick must not run before init has assigned it.
     */
    private lateinit var recommendBestAdapter: RecommendBestAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //不设置黑色字体
        setStatusBarDarkMode(false, 0)
        setPageName(
            getPageViewName(
                "ProductPage", "SaleRankingListPage"
            )
        )
        init()
    }

    fun init() {
        val tvRecommendSaleTitle = binding.tvRecommendSaleTitle
        getShowText("recommend_sale_list", tvRecommendSaleTitle.context)?.let {
            tvRecommendSaleTitle.text = it
        }
        setFitsSystemWindows(false, binding.rlProductAll,binding.ivProductListCancel)

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recommendBestAdapter = RecommendBestAdapter()
        // 防止快速重复点击：两次点击间隔不足300ms时忽略
        var lastItemClick = 0L
        recommendBestAdapter.setOnItemClickListener { _, view, position ->
            val gap = System.currentTimeMillis() - lastItemClick
            info("setListSafeListener", "setListSafeListener: $gap")
            // A negative gap (the clock moved backwards) counts as 300, so the click goes through;
            // e.g. last click at 1000 ms and now 1200 ms gives a gap of 200, and the click is
            // ignored.
            if ((if (gap < 0L) 300L else gap) < 300L) {
                return@setOnItemClickListener
            }
            lastItemClick = System.currentTimeMillis()
            // The view's tag, when present, is pushed as an event before navigating.
            view.tag?.let { view.context.pushEvent(it.toString()) }
            onBestClick(position)
        }

        binding.recyclerViewBest.layoutManager = manager
        binding.recyclerViewBest.adapter = recommendBestAdapter

        // If the extra is missing, the list stays empty.
        val json = intent?.getStringExtra("ProductAll")
        info(TAG, "init: $json")
        if (json != null) {
            // Parses a JSON array into a Product list; a null result leaves the adapter unchanged.
            gson(true).fromJson<ArrayList<Product>?>(json, object : TypeToken<ArrayList<Product?>?>() {}.type)?.let {
                recommendBestAdapter.setList(it)
            }
        }

        // 防止快速重复点击：两次点击间隔不足400ms时忽略
        var lastCancelClick = 0L
        binding.ivProductListCancel.setOnClickListener {
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // Same guard as the item listener, but with a 400 ms window and its own timestamp.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            it.let {
                //取消按钮
               if(it.tag?.toString()?.contains("T6") == true){
                   it.context.pushEvent(it.tag.toString())
               }
               finish()
            }
        }
    }

    fun onBestClick(position: Int) {
        // position indexes the adapter's current data; a row with a null link does nothing.
        var link = recommendBestAdapter.data[position].link
        if (link != null) {
            val intent = Intent(this, WebViewActivity::class.java)
            // The URL is passed as a two-element array whose second entry is empty.
            intent.putExtra("Key_Url", arrayOf(link, ""))
            intent.putExtra("shouldInterceptRequest", false)
            intent.putExtra(
                "KEY_FirstPageName",
                getPageViewName("ProductPage", "SaleRankingDetailPage")
            )
            startActivity(intent)
        }
    }
}
