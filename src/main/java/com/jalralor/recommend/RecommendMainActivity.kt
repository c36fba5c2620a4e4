/*
 * Routable host activity whose onCreate puts RecommendHomeActivity.newInstance() into
 * R.id.frameLayout with commitNow, so the fragment is attached before onCreate returns.
 */
package com.jalralor.recommend

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.recommend.databinding.ActivityRecommendMainBinding

/**
 * The router opens this screen by this path string.
 */
@Route(path = "/module_recommend/RecommendMainActivity")
class RecommendMainActivity : BaseActivity<ActivityRecommendMainBinding>(ActivityRecommendMainBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //切换Fragment到RecommendHomeActivity
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout, RecommendHomeActivity.newInstance()).commitNow()
    }
}
