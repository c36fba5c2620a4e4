/*
 * Shares a local image file through the Umeng share SDK to the platform the caller picked by
 * position in the list from getPlatformsInfo. The caller sets shareIndex and must assign
 * baseActivity before sharing, because the install check, toasts, the image objects and every
 * listener callback use it. shareImageLocal resolves the chosen entry, maps the app's own
 * SHARE_MEDIA constant to the SDK constant of the same name, checks for an installed client where
 * needed, and then starts the share. The listener shows a progress dialog when the share starts
 * and hides it on success, error or cancel. The host activity's results must be passed to
 * onActivityResult so the SDK can finish flows that return through it.
 */
package com.jalralor.JalralorSmart.iml

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.SnsPlatform
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.tencent.tauth.Tencent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import java.io.File

/**
 * The context is used to get the SDK instance and to look up display texts for the platform list.
 */
class ThirdShare (private var context: Context) {
    lateinit var shareApi: UMShareAPI
    /**
     * This is lateinit with no default, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity<*>
    private val TAG = "ThirdShare"

    /**
     * This is a position in the list returned by getPlatformsInfo, not a platform id. The value
     * -1, or any position past the end, makes getOrNull return null.
     */
    var shareIndex = -1;

    init {
        shareApi = UMShareAPI.get(context)
    }

    private val shareListener: UMShareListener = object : UMShareListener {
        /**
         * @param platform 平台类型
         * @descrption 分享开始的回调
         */
        override fun onStart(platform: SHARE_MEDIA) {
            info(TAG, "onStart: ")
            // Both the show and the hide are posted with runOnUiThread, so the dialog is touched
            // on the UI thread whatever thread the callback runs on.
            baseActivity.runOnUiThread(Runnable {
                baseActivity.showProgressDialogWithDismiss()
            })

        }

        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        override fun onResult(platform: SHARE_MEDIA) {
            info(TAG, "onResult: $platform")
            disMissProgressDialog()
        }

        /**
         * @param platform 平台类型
         * @param t 错误原因
         * @descrption 分享失败的回调
         */
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            info(TAG, "onError: ${t.message}")
            disMissProgressDialog()
        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        override fun onCancel(platform: SHARE_MEDIA) {
            info(TAG, "取消了: ")
            disMissProgressDialog()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        shareApi.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * 隐藏进度条
     */
    fun disMissProgressDialog() {
        baseActivity.runOnUiThread(Runnable {
            baseActivity.disMissProgressDialog()
        })
    }

    /**
     * 分享
     */
    @SuppressLint("CheckResult")
    fun shareImageLocal(filePath: String, title: String) {

        // The list is rebuilt on every call, so the index is read against the current account
        // type. For example, for an email account position 0 is the "more" entry, not WeChat.
        val snsPlatform = getPlatformsInfo().getOrNull(shareIndex)
        // 下载项不走第三方分享
        if (snsPlatform != null && snsPlatform.mIndex == -1) {
            return
        }
        val mShareMedia: com.jalralor.JalralorSmart.entiy.SHARE_MEDIA? = snsPlatform?.mPlatform
        val share_medias = SHARE_MEDIA.values()
        // The SDK constant is matched by identical enum name and only the first match is kept. If
        // nothing matches, share_media is null.
        val platformMedia2 = share_medias.filter { it.name == mShareMedia?.name }.take(1)
        val share_media = platformMedia2?.getOrNull(0)

        mShareMedia!!.let {
            // Only WeChat, WeChat Moments and QQ get an installed-client check. If the client is
            // missing, a toast is shown and no share starts.
            if (it == com.jalralor.JalralorSmart.entiy.SHARE_MEDIA.WEIXIN
                || it == com.jalralor.JalralorSmart.entiy.SHARE_MEDIA.WEIXIN_CIRCLE
                || it == com.jalralor.JalralorSmart.entiy.SHARE_MEDIA.QQ) {
                if (!shareApi.isInstall(baseActivity, share_media!!)){
                    baseActivity.showCenterToast(
                        "请安装${mShareMedia.toSnsPlatform().mShowWord}客户端后重试"
                    )
                    return
                }

            }
            if (it == com.jalralor.JalralorSmart.entiy.SHARE_MEDIA.QQ) {
                // The QQ SDK permission flag is set before the share starts.
                Tencent.setIsPermissionGranted(true)
            }
        }


        // Two images are built from the same file. The titled one is shared, and a copy compressed
        // with the SCALE style is attached to it as its thumbnail.
        val bean = UMImage(baseActivity, File(filePath))
        bean.title = title
        val umImage = UMImage(baseActivity, File(filePath))
        umImage.compressStyle = UMImage.CompressStyle.SCALE //大小压缩
        bean.setThumb(umImage)
        ShareAction(baseActivity)
            .withMedia(bean)
            .setPlatform(share_media)
            .setCallback(shareListener)
            .share()
    }


    /**
     * 得到支持分享的平台信息
     */
    fun getPlatformsInfo(): ArrayList<SnsPlatform> {
        // The order of entries matters because shareIndex points into it. For other accounts the
        // order is WeChat 0, Moments 1, Weibo 2, QQ 3, More 4, Download 5; for email accounts it
        // is More 0, Download 1.
        val snsPlatforms: ArrayList<SnsPlatform> = ArrayList()
        if (!isEmailAccount()) {
            val wechatPlat: SnsPlatform = com.jalralor.JalralorSmart.entiy.SHARE_MEDIA.WEIXIN.toSnsPlatform()
            val circlePlat: SnsPlatform = com.jalralor.JalralorSmart.entiy.SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform()
            val sinaPlat: SnsPlatform = com.jalralor.JalralorSmart.entiy.SHARE_MEDIA.SINA.toSnsPlatform()
            // Each label is looked up by key, and the literal after ?: is used when the lookup
            // gives null.
            wechatPlat.mShowWord = "common_share_platform_wechat".getShowText(context) ?: "微信好友"
            circlePlat.mShowWord = "common_share_platform_timeline".getShowText(context) ?: "朋友圈"
            sinaPlat.mShowWord = "common_share_platform_weibo".getShowText(context) ?: "微博"
            snsPlatforms.add(wechatPlat)
            snsPlatforms.add(circlePlat)
            snsPlatforms.add(sinaPlat)
            snsPlatforms.add(com.jalralor.JalralorSmart.entiy.SHARE_MEDIA.QQ.toSnsPlatform())
        }
        val morePlat: SnsPlatform = com.jalralor.JalralorSmart.entiy.SHARE_MEDIA.MORE.toSnsPlatform()
        morePlat.mShowWord = "sitting_healthy_other".getShowText(context) ?: "其他"
        snsPlatforms.add(morePlat)

        val plat = SnsPlatform()
        plat.mShowWord = "common_download".getShowText(context) ?: "下载"
        // mIndex -1 is the marker that shareImageLocal and getSharePlatformsIndex use to recognise
        // the download entry.
        plat.mIndex = -1
        plat.mIcon = "ic_share_download"
        snsPlatforms.add(plat)

        return snsPlatforms
    }
}
