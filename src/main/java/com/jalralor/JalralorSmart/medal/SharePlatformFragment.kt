/*
 * Lists the share platforms reported by a ThirdShareService in a one-row grid and acts on the
 * picture path it gets back. Tapping a platform stores its position as the share index and posts
 * an empty "ScreenShoot" result to the parent fragment manager. A later "Share" result carrying
 * "SharePath" is then saved to the gallery when the index is -1, or handed to the service's
 * shareImageLocal otherwise. init must run before initSharePlatform, because init is where the
 * service is fetched.
 */
package com.jalralor.JalralorSmart.medal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.content.ContentValues
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.SnsPlatform
import com.jalralor.JalralorSmart.service.ThirdShareService
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.medal.databinding.FragmentSharePlartfromBinding

@Route(path = "/module_medal/SharePlatformFragment")
class SharePlatformFragment :
    BaseFragment<FragmentSharePlartfromBinding>(FragmentSharePlartfromBinding::inflate) {

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Null when no service is provided; every call made through it is then skipped.
     */
    var thirdShareIml: ThirdShareService? = null
        private set
    val TAG = "SharePlatformFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    companion object {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()

    }

    fun init() {
        thirdShareIml = CommonRouteServiceManager.provide<ThirdShareService>(ThirdShareService::class.java)
        thirdShareIml?.init(requireActivity())
        // Throws ClassCastException if the host activity is not a BaseActivity.
        thirdShareIml?.setCurrentActivity(requireActivity() as BaseActivity<*>)
        binding.tvShareTitle.let { tv ->
            getShowText("common_share", tv.context)?.let {
                tv.text = it
            }
        }


        // Index -1 means "save to phone", any other index shares to that platform
        parentFragmentManager.setFragmentResultListener("Share", this) { _, result ->

            result.getString("SharePath")?.let {

                // A null index, which is also what a missing service yields here, drops the path;
                // results without SharePath are ignored one step earlier.
                when (thirdShareIml?.getSharePlatformsIndex()) {
                    null -> {
                    }
                    -1 -> {
                        saveToPhone(it)
                    }
                    else -> {
                        thirdShareIml?.shareImageLocal(it)
                    }
                }
            }

        }

        initSharePlatform()

    }

    fun initSharePlatform() {

        val adapter = MedalShareAdapter()
        val platformsInfo = thirdShareIml?.getPlatformsInfo()
        adapter.setList(platformsInfo)
        // With no platforms the adapter is never attached, so the list stays empty and no click
        // listener is set.
        if (platformsInfo == null) {
            return
        }

        // One column per platform keeps them on a single row, e.g. 4 platforms give 4 columns;
        // coerceAtLeast keeps the span at 1 for an empty list, since GridLayoutManager rejects a
        // span count below 1.
        val layoutManager  = GridLayoutManager(requireContext(), platformsInfo.size.coerceAtLeast(1))
        binding.recyclerViewMedalShare.layoutManager = layoutManager

        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as SnsPlatform

            info(TAG,"onItemClick: ${item.mIndex}")
            // Stores the adapter position, not item.mIndex, as the index later read when the Share
            // result arrives.
            thirdShareIml?.setShareIndex(position)

            val bundle = Bundle()
            parentFragmentManager.setFragmentResult("ScreenShoot",bundle)

        }
        binding.recyclerViewMedalShare.adapter = adapter

    }


    //保存图片到本地
    private fun saveToPhone(picPath: String) {

        // picPath must point to a decodable image, because a null bitmap makes the compress call
        // below fail.
        val bitmap = BitmapFactory.decodeFile(picPath)

        val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI // 外部存储，专门存放图片、视频、音频等文件的地方
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "MedalShare${System.currentTimeMillis()}")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png") // 选作
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/MedalShare") // 选作
        // MediaStore expects DATE_ADDED in seconds, so the millisecond clock is divided by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)

        val uri = requireActivity().contentResolver.insert(contentUri, values)!!  // 插入，返回该新图片的 Uri


        // 此处用到 ContentResolver 这个类，它可用于向 ContentProvider 发起请求。
        requireActivity().contentResolver.openOutputStream(uri)!!.use { os ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
        }

        (requireActivity() as BaseActivity<*>).showCenterToast(getShowText("common_pic_saved") ?: "图片已经保存")

    }


}
