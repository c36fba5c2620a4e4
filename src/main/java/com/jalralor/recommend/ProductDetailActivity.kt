/*
 * Shows one product passed in by the launching intent and lets the user open its link or close the
 * screen. The product arrives as a JSON string under the "PRODUCT_DETAIL" extra and is parsed into
 * a Product, which fills the title, subtitle and picture. The buy button and the close icon use
 * the same click guard: an earlier accepted click time, a 400 ms gap check, and an optional
 * pushEvent call. Only after that does the buy button open the link and the close icon finish the
 * activity.
 */
package com.jalralor.recommend

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.Product
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.recommend.databinding.ActivityProductDetailBinding

class ProductDetailActivity : BaseActivity<ActivityProductDetailBinding>(
    ActivityProductDetailBinding::inflate
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        with(binding){
            getShowText("", btToBuy.context)?.also {
                binding.btToBuy.text = it
            }
            // Without this extra nothing is bound, and the buy button never gets a click listener.
            intent?.getStringExtra("PRODUCT_DETAIL")?.let {
                val toType = object : TypeToken<Product>() {}.type
                val output: Product = gson(true).fromJson(it, toType)
                val title = output.title
                val sub = output.subtitle
                val link = output.link
                val pic = output.image
                tvDetailTitle.text = title
                tvDetailSub.text = sub
                ivDetail.loadPic(pic)
                // This is a local, but the listener below captures it, so it keeps the last
                // accepted click time between clicks.
                var lastClickBuy = 0L
                // Ignores clicks that follow the previous one within 400 ms
                btToBuy.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val target: View = view
                        var gas = System.currentTimeMillis() - lastClickBuy
                        info("FragmentUtils", "setSafeListener:gapss $gas 400")
                        // A negative gap, which happens if the clock moved backwards, is set to
                        // 400 so that the click still passes. For example, with the last click at
                        // 1000 ms, a click at 1250 gives a gap of 250 and is dropped, while one at
                        // 1500 gives 500 and goes through.
                        if (gas < 0) {
                            gas = 400L
                        }
                        if (gas < 400L) {
                            return
                        }
                        // The time is stored before the link check, so an accepted click starts a
                        // new 400 ms window even when the link is null.
                        lastClickBuy = System.currentTimeMillis()
                        // Any view tag that contains "T6" is sent in full as the event name.
                        if (view.tag != null && view.tag.toString().contains("T6")) {
                            target.context.pushEvent(view.tag.toString())
                        }
                        if (link != null) {
                            toBuyProduct(link)
                        }
                    }
                })
            }
            setFitsSystemWindows(false,rlProductDetail,ivProductDetailCancel)
            ivProductDetailCancel.setOnClickListener(object : View.OnClickListener {
                // This field lives on the listener object itself, so the close icon's window is
                // separate from the buy button's.
                var lastClickCancel = 0L
                override fun onClick(view: View) {
                    val target: View = view
                    var gas = System.currentTimeMillis() - lastClickCancel
                    info("FragmentUtils", "setSafeListener:gapss $gas 400")
                    if (gas < 0) {
                        gas = 400L
                    }
                    if (gas < 400L) {
                        return
                    }
                    lastClickCancel = System.currentTimeMillis()
                    if (view.tag != null && view.tag.toString().contains("T6")) {
                        target.context.pushEvent(view.tag.toString())
                    }
                    finish()
                }
            })
        }

    }

    /**
     * Opens the link with ACTION_VIEW. If no installed app can handle it, the method only logs and
     * returns.
     */
    fun toBuyProduct(link: String) {
        try {
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(link)
            }.run(::startActivity)
        } catch (e: ActivityNotFoundException) {
            info("ProductDetailActivity", "toBuyProduct: no activity for link")
        }
    }

}
