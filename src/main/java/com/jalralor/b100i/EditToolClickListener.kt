/*
 * Debounces clicks, then routes to the tool edit activity, passing the current user from DbHelper
 * as JSON along with the selected device's spu.
 */
package com.jalralor.b100i

import android.view.View
import com.ralravan.common.router.CommonRouterManger
import com.google.gson.Gson
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class EditToolClickListener(
    val lastClick: Ref.LongRef,
    private val TAG: String,
    private val fragment: HomeB100iFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        //阻止400毫秒内重复点击
        var gap: Long = System.currentTimeMillis() - lastClick.element
        info(TAG, "setSafeListener:gapss $gap 400")
        // A negative gap becomes 400 so clicks are not blocked when the clock goes back.
        gap = if (gap<0) 400 else gap
        if (gap< 400) {
            return
        }
        lastClick.element= System.currentTimeMillis()

        v.tag?.let {
            if (it.toString().contains("T6")) {
                pushEvent(context = v.context, name = v.tag.toString())
            }
        }


        // Having no selected device is not an error here: bean is null and KEY_SPU is passed as
        // null.
        val bean = fragment.getSelectedDevice()
        val currentUser = Gson().toJson(DbHelper.getInstance().currentUser)
        CommonRouterManger.getInstance().navigationActivityParams(
            "/module_c300i/HomeToolEditActivity",
            "KEY_CURRENT_USER" to currentUser,
            "KEY_SPU" to  bean?.spu
        )
    }
}
