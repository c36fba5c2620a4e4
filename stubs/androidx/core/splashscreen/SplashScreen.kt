// Stand-in for androidx.core:core-splashscreen, whose resources (API 31 attrs) aapt1 rejects: the exit listener runs once the first frame is posted.
package androidx.core.splashscreen

import android.app.Activity

class SplashScreen private constructor(private val activity: Activity) {

    fun interface OnExitAnimationListener {
        fun onSplashScreenExit(splashScreenViewProvider: SplashScreenViewProvider)
    }

    fun setOnExitAnimationListener(listener: OnExitAnimationListener) {
        activity.window.decorView.post { listener.onSplashScreenExit(SplashScreenViewProvider()) }
    }

    companion object {
        @JvmStatic
        fun installSplashScreen(activity: Activity): SplashScreen = SplashScreen(activity)
    }
}

class SplashScreenViewProvider internal constructor() {
    /** There is no splash view over the window to take away. */
    fun remove() {}
}
