package com.jalralor.JalralorSmart.entiy

/**
 * The app's share and sign-in platforms; the names match the push/share SDK's platform names.
 */
enum class SHARE_MEDIA(private val showWord: String, private val icon: String) {
    WEIXIN("微信", "ic_share_wechat"),
    WEIXIN_CIRCLE("朋友圈", "ic_share_circle"),
    SINA("微博", "ic_share_sina"),
    QQ("QQ", "ic_share_qq"),
    MORE("更多", "ic_share_more");

    fun toSnsPlatform(): SnsPlatform {
        return SnsPlatform().also {
            it.mShowWord = showWord
            it.mIcon = icon
            it.mIndex = ordinal
            it.mPlatform = this
        }
    }
}
