// Stand-in for Kuikly's @Page (com.tencent.kuikly.core.annotations): names a page; the routes themselves are registered by KuiklyCoreEntry.
package com.tencent.kuikly.core.annotations

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class Page(val name: String = "")
