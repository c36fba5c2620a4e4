package androidx.window.rxjava2.layout

import android.app.Activity
import android.content.Context
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import io.reactivex.Flowable
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.asObservable

/**
 * A helper function to collect an [Observable] of [WindowLayoutInfo] for an Activity. The Flow is
 * adapted with asObservable, so each subscriber starts its own collection of the flow.
 */
public fun WindowInfoTracker.windowLayoutInfoObservable(
    activity: Activity
): Observable<WindowLayoutInfo> {
    return windowLayoutInfo(activity).asObservable()
}

/**
 * A helper function to collect a [Flowable] of [WindowLayoutInfo].
 *
 * @see windowLayoutInfo
 */
public fun WindowInfoTracker.windowLayoutInfoFlowable(
    activity: Activity
): Flowable<WindowLayoutInfo> {
    return windowLayoutInfo(activity).asFlowable()
}

/**
 * A helper function to collect a [Observable] of [WindowLayoutInfo].
 *
 * @see windowLayoutInfo
 */
public fun WindowInfoTracker.windowLayoutInfoObservable(
    context: Context
): Observable<WindowLayoutInfo> {
    return windowLayoutInfo(context).asObservable()
}

/**
 * A helper function to collect a [Flowable] of [WindowLayoutInfo].
 *
 * @see windowLayoutInfo
 */
public fun WindowInfoTracker.windowLayoutInfoFlowable(
    context: Context
): Flowable<WindowLayoutInfo> {
    return windowLayoutInfo(context).asFlowable()
}
