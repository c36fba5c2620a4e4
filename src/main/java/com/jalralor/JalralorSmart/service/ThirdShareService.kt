/*
 * Declares the sharing service as an ARouter IProvider, so callers get implementations as
 * providers. Through it they list platforms, share a local image by path, and set the current
 * Activity and chosen platform index.
 */
package com.jalralor.JalralorSmart.service

import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.SnsPlatform
import java.util.ArrayList

/**
 * 统一'分享'聚合接口<br>
 */
interface ThirdShareService: IProvider {
    /**
     * 获取当前可用平台
     */
    fun getPlatformsInfo(): ArrayList<SnsPlatform>?

    /**
     * 获取分享平台的index
     *
     * @return 对应平台的index
     */
    fun getSharePlatformsIndex(): Int?

    /**
     * 分享本地图片
     */
    fun shareImageLocal(path: String, name:String = "")


    /**
     * Lets the host Activity pass its result on to the sharing implementation.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * 设置当前Activity
     */
    fun setCurrentActivity(at: BaseActivity<*>)

    /**
     * 设置分享类型
     */
    fun setShareIndex(index: Int)
}
