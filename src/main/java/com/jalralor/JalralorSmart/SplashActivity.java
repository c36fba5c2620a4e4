/*
 * Decides where the app goes after launch, optionally showing a timed promotional image first.
 * onCreate fixes portrait orientation, pauses AutoSize scaling, sets the layout and, from Android
 * O, makes the status bar transparent and queues status bar work for the device. Then, depending
 * on the privacy flag, it either starts the push agent and the promo path or defers. showSplashAd
 * either shows the image with skip and third-party buttons and a one-second countdown, or goes
 * straight to navigateNext, which picks login, first-info setup or the home page and finishes.
 * countDownDisposable links showSplashAd to disposeCountDown, which onDestroy calls.
 */
package com.jalralor.JalralorSmart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.solver.widgets.analyzer.a_2;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.jalralor.JalralorSmart.app.MyApp;
import com.jalralor.JalralorSmart.database.DbHelper;
import com.jalralor.JalralorSmart.entiy.LinkConfigBean;
import com.jalralor.JalralorSmart.entiy.User;
import com.jalralor.JalralorSmart.entiy.UserTokenBean;
import com.jalralor.JalralorSmart.firstInfoSetting.FirstInfoSettingActivity;
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity;
import com.jalralor.JalralorSmart.mainPage.HomePageActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.message.PushAgent;

import datasource.DataSource;
import datasource.LiveDataSource;

import device.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import listeners.ErrorListener;

import me.jessyan.autosize.AutoSizeConfig;

import notch.StatusBarCallback;

import ref.ClickedFlag;
import ref.LinkState;

import splash.CompleteListener;
import splash.SkipClickListener;
import splash.ThirdPartyClickListener;

import statusbar.StatusBarHelper;
import statusbar.StatusBarImpl;
import statusbar.StatusBarProvider;
import statusbar.StatusBarRunnable;

public final class SplashActivity extends Activity {
    public static final int DEFAULT_FLAGS = 0;
    public Disposable countDownDisposable;
    /**
     * Request code that onActivityResult matches before running navigateNext again; results for
     * any other request code are ignored.
     */
    public final int REQUEST_CODE;
    /**
     * Memo for _$_findCachedViewById, keyed by resource id; it holds only views that were actually
     * found.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    public SplashActivity() {
        this.REQUEST_CODE = 114514;
    }

    /**
     * Chooses the next screen and finishes the splash in every branch. A null KEY_LoginResult_Bean
     * result leads to one-key login. A user id with no local user, or a user whose birthday is
     * null or empty, leads to first-info setup. Only a user with a non-empty birthday reaches the
     * home page. For example, a bean for user 7 whose record has birthday "" opens first-info
     * setup.
     */
    public final void navigateNext() {
        MyApp app = MyApp.getInstance();
        UserTokenBean bean = MMKV.f().d("KEY_LoginResult_Bean", UserTokenBean.class);
        if (bean == null) {

            app.navigateTo(this, OneKeyLoginActivity.class);
            overridePendingTransition(2130772007, 2130771999);
            finish();

        } else {

            int id = bean.getUserId();
            DataSource dataSource = DbHelper.DbHelperCompanion.database.getDataSource();
            // The cast requires the database's data source to be a LiveDataSource; any other
            // implementation throws ClassCastException here.
            User user = ((LiveDataSource) dataSource).getUserById(id);

            if (user != null) {
                String s = user.getBirthday();
                boolean b1 = (s == null || s.length() == 0);

                if (!b1) {
                    app.navigateTo(this, HomePageActivity.class);
                    overridePendingTransition(2130772010, 2130771999);
                } else {
                    app.navigateTo(this, FirstInfoSettingActivity.class);
                }

            } else {
                app.navigateTo(this, FirstInfoSettingActivity.class);
            }

            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this order is required.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Turns AutoSize scaling off while the splash is up; onDestroy restarts it, so the two
        // calls must stay paired.
        AutoSizeConfig.getInstance().stop(this);
        setContentView(2131492933);

        int sdkInt = Build.VERSION.SDK_INT;
        // Status bar styling runs only on Android O and later; older versions skip this whole
        // block.
        if (sdkInt >= Build.VERSION_CODES.O) {
            StatusBarImpl statusBarImpl = (StatusBarImpl) StatusBarHelper.getInstance().getImpl();
            if (sdkInt >= Build.VERSION_CODES.P) {
                statusBarImpl.applyForPie(this);
            } else {
                statusBarImpl.applyForOreo(this);
            }
            // Lets the window draw its own system bar backgrounds: translucent status is replaced
            // by an explicit transparent color, while the navigation bar stays translucent.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            StatusBarProvider provider = StatusBarHelper.getInstance().getImpl();
            StatusBarCallback callback = new StatusBarCallback(this, null);
            StatusBarImpl impl = (StatusBarImpl) provider;
            // Any earlier device info is dropped and replaced with a fresh record holding only the
            // manufacturer, before the runnable is queued with this impl.
            if (impl.deviceInfo != null) {
                impl.deviceInfo = null;
            }
            impl.deviceInfo = new DeviceInfo();
            impl.deviceInfo.manufacturer = Build.MANUFACTURER;
            // Posting to the decor view puts the status bar work on the main thread's queue, so it
            // runs after onCreate has returned.
            getWindow().getDecorView().post(new StatusBarRunnable(impl, this, callback));
        }

        // Push and the promo start only after the privacy agreement is accepted. Otherwise a
        // runnable goes to the skip button after 100 ms.
        if (MMKV.f().a("isAgreePrivacy", false)) {
            PushAgent.getInstance(this).onAppStart();
            showSplashAd();
        } else {
            ((MaterialButton) _$_findCachedViewById(R.id.btSplashSkip)).postDelayed(new androidx.core.widget.c_2(this, 2), 100);
        }
    }

    /**
     * Returns the cached view for an id, or looks it up and caches it. A null lookup is returned
     * without caching, so a later call tries findViewById again.
     */
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                return null;
            }
            viewCache.put(Integer.valueOf(i), findViewById);
            view = findViewById;
        }
        return view;
    }

    /**
     * Can be called repeatedly or before any countdown exists: it does nothing when the disposable
     * is null or already disposed.
     */
    public final void disposeCountDown() {
        Disposable disposable = this.countDownDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; any result code leads on to navigateNext.
        if (requestCode == this.REQUEST_CODE) {
            navigateNext();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AutoSizeConfig.getInstance().restart();
        // Disposing here stops further countdown emissions from reaching a destroyed activity.
        disposeCountDown();
    }

    /**
     * Shows the promo only when three things hold: the KEY_Link string is non-empty, the
     * LinkConfigBean built from it has splash display enabled, and more than
     * splashDisplayDeltaTime hours have passed since the KEY_Link_LastShowTime value. Every other
     * case falls through to navigateNext.
     */
    public final void showSplashAd() {
        String string = MMKV.f().e("KEY_Link");
        boolean z = true;
        if (string != null && string.length() != 0) {
            z = false;
        }
        if (!z) {
            if (string == null) {
                return;
            }
            LinkConfigBean linkConfigBean = (LinkConfigBean) a_2.a(string, LinkConfigBean.class);
            boolean splashShow = linkConfigBean.isSplashShow();
            int splashDisplayDeltaTime = linkConfigBean.getSplashDisplayDeltaTime();
            if (splashShow) {
                long c = MMKV.f().c("KEY_Link_LastShowTime");
                // Hours are turned into milliseconds. A delta of 24 gives 24*60*60*1000 =
                // 86,400,000 ms, so the promo shows again only after more than a day has passed.
                if (System.currentTimeMillis() - c > splashDisplayDeltaTime * 60 * 60 * 1000L) {
                    final LinkState linkState = new LinkState();
                    linkState.external = linkConfigBean.isSplashLinkExternal();
                    final int splashCountDownTime = linkConfigBean.getSplashCountDownTime();
                    String splashPicture = linkConfigBean.getSplashPicture();
                    // Glide loads the picture asynchronously into the splash image view; the
                    // countdown below starts at once and does not wait for the image.
                    Glide.get(this).getRequestManagerRetriever().get(this)
                            .load(splashPicture)
                            .into((ImageView) _$_findCachedViewById(R.id.ivSplash));
                    ((MaterialButton) _$_findCachedViewById(R.id.btSplashSkip)).setVisibility(View.VISIBLE);
                    ((MaterialButton) _$_findCachedViewById(R.id.btSplashToThrid)).setVisibility(View.VISIBLE);
                    MaterialButton materialButton = (MaterialButton) _$_findCachedViewById(R.id.btSplashSkip);
                    // Each button gets its own new ClickedFlag. The third-party listener also
                    // receives the link state, which carries the external-link setting, and the
                    // whole config.
                    materialButton.setOnClickListener(new SkipClickListener(new ClickedFlag(), this));
                    MaterialButton materialButton2 = (MaterialButton) _$_findCachedViewById(R.id.btSplashToThrid);

                    materialButton2.setOnClickListener(new ThirdPartyClickListener(new ClickedFlag(), this, linkState, linkConfigBean));
                    // intervalRange emits splashCountDownTime + 1 values, the first at once and
                    // then one per second, and then completes. With a countdown of 3 it emits 0,
                    // 1, 2, 3 at 0, 1, 2 and 3 s and completes at 3 s. The handlers are onNext,
                    // onError, onComplete and an empty onSubscribe, and the disposable is kept so
                    // disposeCountDown can stop it.
                    this.countDownDisposable = Observable.intervalRange(0L, splashCountDownTime + 1L, 0L, 1L, TimeUnit.SECONDS)
                            .subscribe(new androidx.core.view.a_2(this, 1), new ErrorListener(this, 1), new CompleteListener(this), Functions.emptyConsumer());
                    // Passes the current time under the key whose value the elapsed-time check
                    // subtracts, so the next display interval is measured from this showing.
                    MMKV.f().h("KEY_Link_LastShowTime", System.currentTimeMillis());
                    // The early return keeps the fall-through navigateNext call from running while
                    // the promo is on screen.
                    return;
                }
            }
        }
        navigateNext();
    }

}
