/*
 * Passes SignPicListener callbacks to an RxJava emitter. On finish it emits logUploadPath, then
 * completes; an error goes to onError.
 */
package com.jalralor.JalralorSmart.warranty

import com.jalralor.JalralorSmart.mainPage.utils.SignPicListener

import io.reactivex.ObservableEmitter

import kotlin.jvm.internal.Ref

class WarrantyAddActivitySignPicListener(val observableEmitter:ObservableEmitter<Any?>,val logUploadPath: Ref.ObjectRef<Any?>):SignPicListener {
    override fun downLoadFinish() {
        // The path is read when the callback fires, not when the listener is built.
        observableEmitter.onNext(logUploadPath.element)
        observableEmitter.onComplete()
    }

    override fun onError(throwable: Throwable) {
        observableEmitter.onError(throwable)
    }

}
