/*
 * Fragment for the recommendation home screen, rendering up to four modules: a home banner, a
 * featured carousel, a paged popular list and a best-seller list. onViewCreated builds the
 * best-seller adapter, observes the view model, requests fresh data and then calls init, which
 * binds the two Banner fields and renders any list cached in MMKV. Each successful response is
 * cached again and passed to showRecommendData. That method picks each module by moduleType and
 * hands its products to the matching init method. Product and banner taps all end in toLink, which
 * opens WebViewActivity.
 */
package com.jalralor.recommend

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.WebViewActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.BannerActivity
import com.jalralor.JalralorSmart.entiy.Product
import com.jalralor.JalralorSmart.entiy.RecommendBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.parseDateStrictOrNull
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.recommend.adapter.FeaturedFragmentAdapter
import com.jalralor.recommend.adapter.HomeBannerFragmentAdapter
import com.jalralor.recommend.adapter.HotFragmentAdapter
import com.jalralor.recommend.adapter.HotIndAdapter
import com.jalralor.recommend.databinding.ActivityRecommendBinding
import com.tencent.mmkv.MMKV
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import java.util.Date

/**
 * Registered with ARouter under this path. It is a fragment: BaseFragment inflates
 * ActivityRecommendBinding for it.
 */
@Route(path = "/module_recommend/RecommendHomeActivity")
class RecommendHomeActivity :
    BaseFragment<ActivityRecommendBinding>(ActivityRecommendBinding::inflate) {
    companion object {
        /**
         * Creates the fragment with no arguments, so every instance starts empty and loads its
         * data after its view is created.
         */
        fun newInstance(): RecommendHomeActivity {
            val fragment = RecommendHomeActivity()
            return fragment
        }
    }

    /**
     * Assigned in init from R.id.viewPagerFeatured; initFeaturedViewPager needs it set first.
     */
    private lateinit var banner: Banner<Product, FeaturedFragmentAdapter>
    /**
     * Assigned in init from R.id.bannerHome; initHomeViewPager needs it set first, which is why
     * init binds it before showing cached data.
     */
    private lateinit var bannerHome: Banner<BannerActivity, HomeBannerFragmentAdapter>

    private lateinit var recommendBestAdapter: RecommendBestAdapter
    /**
     * The last BEST_SELLERS module passed to updateRecommendBestData. The list on screen shows at
     * most three of its products, but the view-all button sends all of them.
     */
    var product: RecommendBean? = null
        private set

    val recommendViewModel: RecommendViewModel by viewModels()

    @Suppress("PropertyName")
    internal val TAG = "RecommendHomeActivity"
    fun init(view: View) {
        banner = view.findViewById(R.id.viewPagerFeatured)
        bannerHome = view.findViewById(R.id.bannerHome)
        // Debounced click: lastClickTime starts at 0, so the first tap always passes. With taps at
        // 1000 ms and 1300 ms the gap is 300 < 400 and the second is ignored. Ignored taps do not
        // move lastClickTime, so a tap at 1450 ms (gap 450) is accepted.
        binding.btToAll.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            private val minClickInterval = 400L
            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                val gap = currentTime - lastClickTime
                info(
                    "FragmentUtils",
                    "setSafeListener:gapss $gap $minClickInterval"
                )
                // A negative gap (clock moved back) counts as a valid click
                if ((if (gap < 0) minClickInterval else gap) >= minClickInterval) {
                    lastClickTime = currentTime
                    // Only tags containing "T6" are reported as events; a missing tag is skipped.
                    if (v?.tag != null && v.tag.toString().contains("T6")) {
                        pushEvent(v.context, v.tag.toString())
                    }

                    // Before any best-seller module has loaded, the tap is accepted but does
                    // nothing. An empty product list is sent as the JSON of an empty list.
                    if (product != null) {
                        val s = (product!!.products ?: emptyList()).toJson()
                        info(TAG, "init: $s")
                        startActivity(RecommendListActivity::class.java, "ProductAll", s)
                    }
                }
            }
        })
        // 推荐商品标题
        binding.tvRecommendHotTitle.let {
            // getShowText may return null, and then the text set in the layout stays.
            getShowText("recommend_hot", it.context)?.let { text ->
                it.text = text
            }
        }
        binding.tvRecommendSaleTitle.let {
            getShowText("recommend_sale_list", it.context)?.let { text ->
                it.text = text
            }
        }

        binding.btToAll.let {
            getShowText("common_view_all", it.context)?.let { text ->
                it.text = text
            }
        }

        // Shows the list cached by listenerData so the screen has content before the network
        // reply. This runs after both Banner fields are bound, because rendering uses them.
        MMKV.defaultMMKV().decodeString("KEY_RECOMMEND_BAEN")?.let {
            val type = object : TypeToken<List<RecommendBean>>() {}.type
            showRecommendData(gson(true).fromJson(it, type))
        }
    }

    /**
     * bindingOrNull makes this a no-op when the view is gone. Showing the nav bar sets a 64 dp
     * bottom margin on the scroll view; hiding it sets 0. The cast requires the scroll view's
     * parent to be a FrameLayout.
     */
    fun updateViewHeight(hasNav: Boolean) {
        bindingOrNull?.let {
            val params = it.nestedScrollView.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin =
                ScreenUtils.dip2px(requireContext(), (if (hasNav) 64 else 0).toFloat())
        }
    }


    /**
     * Order matters: the best-seller adapter must exist before any data is rendered, and the
     * observer is tied to viewLifecycleOwner, so it only gets updates while the view is started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPageName(getPageViewName("ProductPage"))
        initBestRecycleView()
        listenerData()
        queryData()
        init(view)
    }

    fun initBestRecycleView() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recommendBestAdapter = RecommendBestAdapter()

        // Same debounce as the view-all button but with a 300 ms window. Here every tagged view is
        // reported, not only "T6" tags.
        recommendBestAdapter.setOnItemClickListener(object : OnItemClickListener {
            private var lastClickTime = 0L
            private val minClickInterval = 300L
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                //防抖
                val currentTime = System.currentTimeMillis()
                val gapss = currentTime - lastClickTime

                info("setListSafeListener", "setListSafeListener: $gapss")
                if ((if (gapss < 0) minClickInterval else gapss) < minClickInterval) {
                    return
                }
                lastClickTime = currentTime
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                onBestClick(position)
            }
        })
        binding.recyclerViewBest.apply {
            layoutManager = linearLayoutManager
            adapter = recommendBestAdapter
        }
    }

    fun queryData() {
        recommendViewModel.queryRecommendList()
    }

    /**
     * Null data leaves the screen unchanged. For each module type only the first matching bean is
     * used. For example, with two FEATURED_PRODUCTS entries only the first one's products appear.
     * A module type that is absent hides its section.
     */
    fun showRecommendData(data: List<RecommendBean>?) {
        data?.let {
            val homeBanner = mutableListOf<RecommendBean>()
            it.forEach { bean ->
                when (bean.moduleType) {
                    "HOME_BANNER" -> {//首页BANNER
                        homeBanner.add(bean)
                    }
                }
            }
            if (homeBanner.isNotEmpty()) {
                binding.bannerHome.visibility = View.VISIBLE
                binding.recyclerViewHome.visibility = View.VISIBLE
                // A null bannerActivities list becomes empty, which leads initHomeViewPager to
                // hide the banner.
                initHomeViewPager(homeBanner[0].bannerActivities ?: emptyList())
            } else {
                binding.bannerHome.visibility = View.GONE
                binding.recyclerViewHome.visibility = View.GONE
            }

            val featuredList = mutableListOf<RecommendBean>()
            it.forEach { bean ->
                when (bean.moduleType) {
                    "FEATURED_PRODUCTS" -> {//推荐商品Premium Products
                        featuredList.add(bean)
                    }

                }
            }
            if (featuredList.isEmpty()) {
                binding.viewPagerFeatured.visibility = View.GONE
            } else {
                binding.viewPagerFeatured.visibility = View.VISIBLE
                initFeaturedViewPager(featuredList[0].products ?: emptyList())
            }


            val hotList = mutableListOf<RecommendBean>()
            it.forEach { bean ->
                when (bean.moduleType) {
                    "POPULAR_PRODUCTS" -> {//推荐商品HOT
                        hotList.add(bean)
                    }
                }
            }
            if (hotList.isEmpty()) {
                binding.rlRecommendPopular.visibility = View.GONE
            } else {
                binding.rlRecommendPopular.visibility = View.VISIBLE
                initHotViewPager(hotList[0].products ?: emptyList())
            }

            val saleList = mutableListOf<RecommendBean>()
            it.forEach { bean ->
                when (bean.moduleType) {
                    "BEST_SELLERS" -> {//推荐最佳销售排行 Best Sellers
                        saleList.add(bean)
                    }

                }
            }
            if (saleList.isNotEmpty()) {
                binding.rlSales.visibility = View.VISIBLE
                updateRecommendBestData(saleList[0])
            } else {
                binding.rlSales.visibility = View.GONE
            }


        }
    }

    /**
     * Keeps an activity only if both dates are present, both parse with this pattern, start is
     * strictly before now and end is strictly after now. Any other activity is dropped, so a
     * module can end up with no visible banner.
     */
    fun initHomeViewPager(activityList: List<BannerActivity>) {
        val rmData = mutableListOf<BannerActivity>()
        val currentDate = Date()
        val key = "yyyy-MM-dd HH:mm:ss"
        activityList.forEach {
            if (it.startDate != null && it.endDate != null) {
                val startDate: Date? = parseDateStrictOrNull(it.startDate!!, key)
                val endDate: Date? = parseDateStrictOrNull(it.endDate!!, key)
                if (startDate == null || endDate == null || startDate.before(
                        currentDate
                    ).not() || endDate.after(currentDate).not()
                ) {
                    //不显示
                } else {
                    rmData.add(it)
                }
            }
        }
        // Even when the module exists, the banner is hidden if no activity is currently active.
        bannerHome.visibility = if (rmData.isEmpty()) View.GONE else View.VISIBLE
        val homeFragmentAdapter = HomeBannerFragmentAdapter(rmData)
        val indAdapter = HotIndAdapter()
        // One indicator item per active activity, so indicator index and banner page line up.
        setIndAdapter(rmData.size, binding.recyclerViewHome, indAdapter)

        // A missing link becomes an empty string, and a missing internalLink counts as false.
        homeFragmentAdapter.setOnBannerListener { data, _ ->
            toLink(
                data.activityLink ?: "",
                data.internalLink == true,
                getPageViewName("ProductPage", "BannerDetailPage")
            )
        }
        bannerHome.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                posion: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            // Moves the indicator highlight to the selected banner page and redraws the whole
            // indicator list.
            override fun onPageSelected(position: Int) {
                indAdapter.selectedPosition = position
                indAdapter.notifyDataSetChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Auto-looping is on only when there are at least two pages; a single banner stays still.
        bannerHome.isAutoLoop(rmData.size > 1)
        bannerHome.setAdapter(homeFragmentAdapter).addBannerLifecycleObserver(viewLifecycleOwner)
    }

    /**
     * Only responses with code 0 are cached and rendered. Content that is not a List leaves both
     * the cache and the screen unchanged.
     */
    fun listenerData() {
        recommendViewModel.recommendCodeData.observe(viewLifecycleOwner) {
            if (it.code == 0) {
                (it.content as? List<RecommendBean>)?.let { data ->
                    MMKV.defaultMMKV()
                        .encode("KEY_RECOMMEND_BAEN", data.toJson())
                    showRecommendData(data)
                }
            }
        }
    }

    /*
       轮播图设置
    */

    fun initFeaturedViewPager(productList: List<Product>) {
        info(TAG, "initFeaturedViewPager: $productList")
        // Each tap on a featured product opens its detail page, tagged with the PremiumDetailPage
        // name.
        val featuredFragmentAdapter = FeaturedFragmentAdapter(productList)
        featuredFragmentAdapter.setOnBannerListener { data, _ ->
            toProductDetail(data, "PremiumDetailPage")
        }

        // As with the home banner, a single product is not auto-looped.
        banner.isAutoLoop(productList.size > 1)
        banner.setAdapter(
            featuredFragmentAdapter
        ).setBannerGalleryEffect(0, 60, 14, 1f).addBannerLifecycleObserver(viewLifecycleOwner)
    }

    /**
     * Fills the indicator with the indices 0 until size; a size of 0 gives an empty indicator. The
     * same helper serves both the home banner and the popular pager.
     */
    fun setIndAdapter(
        size: Int, recyclerView: RecyclerView, indAdapter: HotIndAdapter
    ) {
        val indData = mutableListOf<Int>()
        for (i in 0 until size) {
            indData.add(i)
        }
        indAdapter.setList(indData)
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.adapter = indAdapter
        recyclerView.layoutManager = linearLayoutManager
    }

    fun initHotViewPager(productList: List<Product>) {
        val indAdapter = HotIndAdapter()
        // One indicator item per pair of products, rounded up. Five products give 5 / 2 + 1 = 3
        // items; four give 2.
        val length =
            if (productList.size % 2 == 0) (productList.size / 2) else (productList.size / 2 + 1)

      setIndAdapter(length, binding.recyclerViewHot, indAdapter)
        binding.run {
            // The pager's adapter and page callback are set in a post, so they run after the
            // view's pending work, while the indicator list is filled at once. A copy of the
            // product list goes to the adapter.
            viewPagerPopular.post {
                viewPagerPopular.adapter = HotFragmentAdapter(requireActivity(), ArrayList(productList))
                viewPagerPopular.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        indAdapter.selectedPosition = position
                        indAdapter.notifyDataSetChanged()
                    }
                })
            }
        }
    }

    /**
     * position indexes the adapter's data, which holds only the first three products of the
     * best-seller module.
     */
    fun onBestClick(position: Int) {
        toProductDetail(
            recommendBestAdapter.data[position] as (Product),
            "SaleRankingDetailPage"
        )
    }

    fun updateRecommendBestData(product: RecommendBean) {
        this.product = product
        // Caps the list at three products; a null list shows an empty list, while the section
        // itself stays visible.
        recommendBestAdapter.setList((product.products ?: emptyList()).take(3).toMutableList())

        recommendBestAdapter.notifyDataSetChanged()
    }

    fun toProductDetail(product: Product, pageName: String) {
        product.toJson()
        // Product links always open as external, and a missing link becomes an empty string.
        toLink(
            product.link ?: "",
            false,
            getPageViewName("ProductPage", pageName)
        )
    }

    /**
     * 进入推荐商品详情
     * @param url 商品地址
     * @param isInternal 是否是内部链接
     */

    fun toLink(url: String, isInternal: Boolean, pageName: String) {
        info(TAG, "toLink: $url $isInternal")
        // Key_Url carries a two-element array: the url and an empty string. Request interception
        // is turned off, and pageName is passed as the first page name for the web view.
        val intent = Intent(requireContext(), WebViewActivity::class.java)
        intent.putExtra("Key_Url", arrayOf(url, ""))
        intent.putExtra("shouldInterceptRequest", false)
        intent.putExtra(
            "KEY_FirstPageName",
            pageName
        )
        startActivity(intent)
    }


}
