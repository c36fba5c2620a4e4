/*
 * Shows one page of a paged list of hot products, two products per page, picked by the page's
 * position from a JSON list passed in the fragment's arguments. newInstance stores the position
 * and the JSON in a Bundle, onCreate reads them back, and onViewCreated calls init. init parses
 * the JSON, fills both cards through showBannerInfo and wires one click listener per card.
 * showBannerInfo stores the list in bannerListHot, and the click handlers read it to open the
 * chosen product's link in WebViewActivity. init must run after the binding exists, because
 * showBannerInfo writes to the views.
 */
package com.jalralor.recommend

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.WebViewActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.Product
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setSkeleton
import com.jalralor.recommend.databinding.FragmentRecommendHotBinding

class RecommendHotFragment :
    BaseFragment<FragmentRecommendHotBinding>(FragmentRecommendHotBinding::inflate) {

    /**
     * Page index; page p shows items 2p and 2p+1, and null is treated as page 0.
     */
    var position: Int? = null
    private var jsonString: String? = null
    var bannerListHot: ArrayList<Product>? = null
        private set
    val TAG: String = "RecommendHotFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt gives 0 when the key is missing, so a fragment built without newInstance
            // shows the first pair.
            position = it.getInt(ARG_PARAM1)
            jsonString = it.getString(ARG_PARAM_JSON)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun init() {
        jsonString?.let {
            // Runs only when JSON was passed; without it bannerListHot stays null and both click
            // handlers do nothing.
            showBannerInfo(gson(true).fromJson(it, object : TypeToken<ArrayList<Product>>() {}.type))
        }
        binding.run {
            // Local var captured by the lambda, so each card keeps its own debounce timestamp.
            var lastClickHot1 = 0L
            rlHot1.setOnClickListener { view ->
                val gap = System.currentTimeMillis() - lastClickHot1
                info("FragmentUtils", "setSafeListener:gapss $gap 400")
                // ignore clicks within 400 ms of the previous accepted one
                if ((if (gap < 0L) 400L else gap) >= 400L) {
                    // Only accepted clicks move the timestamp; for clicks at 0, 300 and 500 ms,
                    // the 300 ms click is dropped and the 500 ms click is accepted.
                    lastClickHot1 = System.currentTimeMillis()
                    view.tag?.let {
                        // The analytics event fires only when the tag text contains "T6"; the
                        // navigation below runs either way.
                        if (it.toString().contains("T6")) {
                            view.context.pushEvent(view.tag.toString())
                        }
                    }
                    info(TAG, "init: ")
                    val i = position?: 0;
                    bannerListHot?.let {
                        // Bounds check on the first item of the pair; for position 2 and a list of
                        // 5, index 4 exists and opens, while card two's index 5 fails its own
                        // check.
                        if (i*2 <it.size){
                            toProductDetail(it[i*2])
                        }
                    }
                }
            }
            var lastClickHot2 = 0L
            rlHot2.setOnClickListener { view ->
                val gap = System.currentTimeMillis() - lastClickHot2
                info("FragmentUtils", "setSafeListener:gapss $gap 400")
                // ignore clicks within 400 ms of the previous accepted one
                if ((if (gap < 0L) 400L else gap) >= 400L) {
                    lastClickHot2 = System.currentTimeMillis()
                    view.tag?.let {
                        if (it.toString().contains("T6")) {
                            view.context.pushEvent(view.tag.toString())
                        }
                    }
                    info(TAG, "init: ")
                    val i = position?: 0;
                    bannerListHot?.let {
                        if (i*2+1 <it.size){
                            toProductDetail(it[i*2+1])
                        }
                    }
                }
            }
        }
    }

     fun toProductDetail(product: Product) {
        val gson = product.toJson()
        // A product with a null link opens nothing.
        product.link?.let {
            val intent: Intent =
                Intent(requireContext(), WebViewActivity::class.java).apply {
                    putExtra("Key_Url", arrayOf(it, ""))
                    putExtra("shouldInterceptRequest", false)
                    putExtra("KEY_FirstPageName", getPageViewName("ProductPage", "HotDetailPage"))
                }
            startActivity(intent)
        }
    }


    fun showBannerInfo(bannerList: ArrayList<Product>) {
        bannerListHot = bannerList
        // First index of this page's pair, e.g. position 1 gives 2.
        val i = (position ?: 0) * 2
        // A page that starts beyond the end of the list leaves both cards untouched.
        if (i < bannerList.size) {
            val bean1 = bannerList[i]
            val bean2 = if (i + 1 < bannerList.size) {
                bannerList[i + 1]
            } else {
                // With an odd-length list the last page has one product, so the second card's
                // image and texts are hidden.
                binding.ivRecommendHot2.visibility = View.GONE
                binding.tvRecommendHot2.visibility = View.GONE
                binding.tvRecommendHotSub2.visibility = View.GONE
                null
            }

            val options = RequestOptions()
                .transform(RoundedCorners(ScreenUtils.dip2px(requireContext(), 20f)))
            bean1?.let {
                var url = it.image ?: ""
                // A null image is passed on as an empty url; each card has its own skeleton view.
                setSkeleton(
                    url,
                    binding.ivRecommendSkeleton,
                    binding.ivRecommendHot1,
                    R.layout.skeleton_hot
                )
                binding.tvRecommendHot1.text = it.title ?: ""
                binding.tvRecommendHotSub1.text = it.subtitle ?: ""
            }
            bean2?.let {
                var url = it.image ?: ""
                setSkeleton(
                    url,
                    binding.ivRecommendSkeleton2,
                    binding.ivRecommendHot2,
                    R.layout.skeleton_hot
                )
                binding.tvRecommendHot2.text = it.title ?: ""
                binding.tvRecommendHotSub2.text = it.subtitle ?: ""
            }
        }
    }

    companion object {

        const val ARG_PARAM1 = "param1"
        const val ARG_PARAM_JSON = "ARG_PARAM_JSON"
        /**
         * Callers pass the whole product list as JSON to every page and choose the page with
         * param1.
         */
        fun newInstance(productListString: String, param1: Int): RecommendHotFragment =
            RecommendHotFragment().apply {
                arguments =
                    Bundle().apply {
                        putInt(ARG_PARAM1, param1)
                        putString(ARG_PARAM_JSON, productListString)
                    }
            }
    }
}
