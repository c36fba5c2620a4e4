/*
 * Implements the routed share service by passing each call to a ThirdShare that is created in
 * init. Until init gets a non-null context, share stays null, so every method does nothing or
 * returns null. setCurrentActivity must be called before sharing so that ThirdShare has an
 * activity.
 */
package com.jalralor.JalralorSmart.iml

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.SnsPlatform
import com.jalralor.JalralorSmart.service.ThirdShareService

@Route(path = "/module_thirdauth/ThirdShareServiceIml")
class ThirdShareServiceIml : ThirdShareService {
    var share: ThirdShare? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        share?.onActivityResult(requestCode,resultCode,data)
    }

    override fun shareImageLocal(filePath: String, title: String) {
        share?.shareImageLocal(filePath, title)
    }

    override fun getPlatformsInfo(): ArrayList<SnsPlatform>? {
        return share?.getPlatformsInfo()
    }

    override fun setShareIndex(index: Int) {
        share?.shareIndex = index
    }

    /**
     * Returns the mIndex of the selected entry, where -1 means download. It gives null when share
     * is null or when the index is out of range.
     */
    override fun getSharePlatformsIndex(): Int? {
        val shareIndex = share?.shareIndex
        if (shareIndex != null) {
            return share?.getPlatformsInfo()?.getOrNull(shareIndex)?.mIndex
        }else{
            return null
        }
    }

    override fun setCurrentActivity(baseActivity: BaseActivity<*>) {
        share?.baseActivity = baseActivity
    }

    override fun init(context: Context?) {
        // A null context leaves share null and every later call a no-op.
        context?:return
        share = ThirdShare(context)
    }

}
