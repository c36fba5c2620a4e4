// Stand-in for Kuikly's ImageUri (com.tencent.kuikly.core.base.attr): an asset path of a page or of the common assets.
package com.tencent.kuikly.core.base.attr

class ImageUri private constructor(private val folder: String?, val fileName: String) {
    /** The asset URL; page assets live under the page's folder, or [pageName] when given. */
    fun toUrl(pageName: String): String = "assets://${folder ?: pageName}/$fileName"

    override fun toString() = toUrl("")

    companion object {
        fun commonAssets(fileName: String) = ImageUri("common", fileName)
        fun pageAssets(fileName: String) = ImageUri(null, fileName)
    }
}
