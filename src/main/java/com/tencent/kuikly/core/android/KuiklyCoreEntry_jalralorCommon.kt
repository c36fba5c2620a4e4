package com.tencent.kuikly.core.android

/**
 * Page routes of the common module; its pages are registered by the main entry, so none are left here.
 */
object KuiklyCoreEntry_jalralorCommon {

    fun triggerRegisterPages(): Unit {
    }
}
