/*
 * Navigates to the HomeToolEditActivity route through CommonRouterManger after the same 400 ms tap
 * filter the other home listeners use. It hands over the current user and the selected device's
 * spu.
 */
package com.jalralor.module_c300i.home

import android.view.View
import com.ralravan.common.router.CommonRouterManger
import com.google.gson.Gson
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

internal class HomeToolEditClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val fragment: HomeC300iFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        if ((if (gap < 0) 400L else gap) >= 400L) {
            lastClick.element = System.currentTimeMillis()
            // An analytics event goes out only for tags containing T6.
            view.tag?.let { tag ->
                if (tag.toString().contains("T6")) {
                    pushEvent(view.context, tag.toString())
                }
            }
            // The current user travels as a Gson JSON string under KEY_CURRENT_USER. When no
            // device is selected, the KEY_SPU pair carries null.
            val json = Gson().toJson(DbHelper.getInstance().currentUser)
            CommonRouterManger.getInstance().navigationActivityParams(
                "/module_c300i/HomeToolEditActivity",
                Pair("KEY_CURRENT_USER", json), Pair("KEY_SPU", fragment.getSelectedDevice()?.spu)
            )
        }
    }
}
