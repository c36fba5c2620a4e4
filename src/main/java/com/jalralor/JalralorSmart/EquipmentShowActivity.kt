/*
 * Hosts a DeviceListFragment and forwards scan results back to it. onCreate creates the fragment
 * and keeps it in a field. onActivityResult can then pass the returned Intent to its connected
 * method.
 */
package com.jalralor.JalralorSmart

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.mainPage.devicePage.DeviceListFragment
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.ActivityEquipmentShowBinding

@Route(path = "/module_equipment/EquipmentShowActivity")
class EquipmentShowActivity : BaseActivity<ActivityEquipmentShowBinding>({ ActivityEquipmentShowBinding.inflate(it) }) {

    private var deviceListFragment: DeviceListFragment? = null

    private val TAG = "EquipmentShowActivity"

    // Only results carrying this request code are forwarded to the fragment.
    private var RequestCode_Scan = 10003

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceListFragment = DeviceListFragment.newInstance()
        // commitNow attaches the fragment synchronously, so it is in place before onCreate
        // returns.
        supportFragmentManager.beginTransaction().replace(
            R.id.frameLayout,
            deviceListFragment!!
        ).commitNow()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        info(TAG,"onActivityResult: ")
        // Results with a different code, a non-OK result code or no Intent are only logged and
        // otherwise ignored.
        if (requestCode == RequestCode_Scan && resultCode == RESULT_OK && data != null) {
//            显示扫描的设备信息
            deviceListFragment?.connected(data)
        }
    }



}
