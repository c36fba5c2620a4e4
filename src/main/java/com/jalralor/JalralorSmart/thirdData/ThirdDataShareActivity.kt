package com.jalralor.JalralorSmart.thirdData

import android.os.Bundle
import android.view.View
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.setting.databinding.ActivityThirdDataShareBinding
import com.tencent.mmkv.MMKV

/**
 * Sharing measurements with other health apps. Shows whether a Fitbit account is linked (its
 * token is what the measurement upload sends with); a linked account can be unlinked here, after
 * which no measurement goes to Fitbit.
 */
class ThirdDataShareActivity :
    BaseActivity<ActivityThirdDataShareBinding>(ActivityThirdDataShareBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fitEdgeToEdge(binding.root)
        binding.tvTitle.text = getShowText("me_third_data_share") ?: "第三方数据共享"
        binding.ivCancel.setSafeListener { finish() }
        binding.btHealthConnectConnect.visibility = View.GONE
        binding.btFitBitConnect.setSafeListener {
            MMKV.defaultMMKV().removeValueForKey("KEY_FITBIT_ACCESTOKEN")
            showFitBitState()
        }
        showFitBitState()
    }

    private fun showFitBitState() {
        val linked = !MMKV.defaultMMKV().decodeString("KEY_FITBIT_ACCESTOKEN").isNullOrEmpty()
        binding.btFitBitConnect.visibility = if (linked) View.VISIBLE else View.GONE
        binding.btFitBitConnect.text = getShowText("common_unbind") ?: "解除关联"
        binding.tvThirdDataPromt.text = if (linked) "Fitbit" else getShowText("common_no_data") ?: "暂无关联的应用"
    }
}
