/*
 * Wraps the view tree of the activity_third_data_share layout in one object whose final fields
 * point at its buttons, images, layouts, text views, animation view and web view, so callers reach
 * them without repeated id searches. Either inflate overload builds the tree and hands its root to
 * bind. bind finds each view by id in declaration order and passes them all to the private
 * constructor. If any single view is missing, bind throws instead of returning, so a binding that
 * exists has every field non-null. getRoot gives back the RelativeLayout that callers attach or
 * show.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalralor.setting.R;

public final class ActivityThirdDataShareBinding implements ViewBinding {
  /**
   * Outermost view of the layout; bind fills it by casting the view it was given, so that view
   * must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btFitBitConnect;

  @NonNull
  public final Button btHealthConnectConnect;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivThirdConnect;

  @NonNull
  public final ImageView ivThirdGoogle;

  @NonNull
  public final ImageView ivThirdGoogleCheck;

  @NonNull
  public final ImageView ivThirdSamung;

  @NonNull
  public final ImageView ivThirdSamungCheck;

  @NonNull
  public final ImageView ivThirdShareConnect;

  @NonNull
  public final LinearLayout llThirdDataIcon;

  @NonNull
  public final LinearLayout llThirdSyc;

  @NonNull
  public final LottieAnimationView lottieAnimationViewThird;

  @NonNull
  public final RelativeLayout rlThirdGoogle;

  @NonNull
  public final RelativeLayout rlThirdSamung;

  @NonNull
  public final RelativeLayout rlThirdSyc;

  @NonNull
  public final TextView tvSycing;

  @NonNull
  public final TextView tvThirdDataPromt;

  @NonNull
  public final TextView tvThirdSyc;

  @NonNull
  public final TextView tvThirdSycDataPromt;

  /**
   * Typed as Button, so the view with id tvTitle in this layout has to be a Button or a subclass
   * of it for bind to succeed.
   */
  @NonNull
  public final Button tvTitle;

  @NonNull
  public final WebView webViewFitBit;

  /**
   * Only stores the references; it neither searches nor checks for null, relying on bind, its one
   * caller here, to pass views already found.
   */
  private ActivityThirdDataShareBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btFitBitConnect, @NonNull Button btHealthConnectConnect,
      @NonNull ImageView ivCancel, @NonNull ImageView ivThirdConnect,
      @NonNull ImageView ivThirdGoogle, @NonNull ImageView ivThirdGoogleCheck,
      @NonNull ImageView ivThirdSamung, @NonNull ImageView ivThirdSamungCheck,
      @NonNull ImageView ivThirdShareConnect, @NonNull LinearLayout llThirdDataIcon,
      @NonNull LinearLayout llThirdSyc, @NonNull LottieAnimationView lottieAnimationViewThird,
      @NonNull RelativeLayout rlThirdGoogle, @NonNull RelativeLayout rlThirdSamung,
      @NonNull RelativeLayout rlThirdSyc, @NonNull TextView tvSycing,
      @NonNull TextView tvThirdDataPromt, @NonNull TextView tvThirdSyc,
      @NonNull TextView tvThirdSycDataPromt, @NonNull Button tvTitle,
      @NonNull WebView webViewFitBit) {
    this.rootView = rootView;
    this.btFitBitConnect = btFitBitConnect;
    this.btHealthConnectConnect = btHealthConnectConnect;
    this.ivCancel = ivCancel;
    this.ivThirdConnect = ivThirdConnect;
    this.ivThirdGoogle = ivThirdGoogle;
    this.ivThirdGoogleCheck = ivThirdGoogleCheck;
    this.ivThirdSamung = ivThirdSamung;
    this.ivThirdSamungCheck = ivThirdSamungCheck;
    this.ivThirdShareConnect = ivThirdShareConnect;
    this.llThirdDataIcon = llThirdDataIcon;
    this.llThirdSyc = llThirdSyc;
    this.lottieAnimationViewThird = lottieAnimationViewThird;
    this.rlThirdGoogle = rlThirdGoogle;
    this.rlThirdSamung = rlThirdSamung;
    this.rlThirdSyc = rlThirdSyc;
    this.tvSycing = tvSycing;
    this.tvThirdDataPromt = tvThirdDataPromt;
    this.tvThirdSyc = tvThirdSyc;
    this.tvThirdSycDataPromt = tvThirdSycDataPromt;
    this.tvTitle = tvTitle;
    this.webViewFitBit = webViewFitBit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so no parent supplies layout params and the root
   * stays detached until the caller places it.
   */
  @NonNull
  public static ActivityThirdDataShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdDataShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so parent, when given, only supplies layout params;
    // attaching is done by the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_third_data_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups start at the new root, so views elsewhere under parent are never matched.
    return bind(root);
  }

  @NonNull
  public static ActivityThirdDataShareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id sits outside the labeled block and is set before each lookup, so when a null check breaks
    // out it still names the view that was not found.
    missingId: {
      id = R.id.btFitBitConnect;
      // The generic lookup result is cast to Button at this assignment, so a view with this id but
      // another type throws ClassCastException here instead of breaking out.
      Button btFitBitConnect = ViewBindings.findChildViewById(rootView, id);
      if (btFitBitConnect == null) {
        // The first null stops the search; later views are not looked up.
        break missingId;
      }

      id = R.id.btHealthConnectConnect;
      Button btHealthConnectConnect = ViewBindings.findChildViewById(rootView, id);
      if (btHealthConnectConnect == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivThirdConnect;
      ImageView ivThirdConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdConnect == null) {
        break missingId;
      }

      id = R.id.ivThirdGoogle;
      ImageView ivThirdGoogle = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdGoogle == null) {
        break missingId;
      }

      id = R.id.ivThirdGoogleCheck;
      ImageView ivThirdGoogleCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdGoogleCheck == null) {
        break missingId;
      }

      id = R.id.ivThirdSamung;
      ImageView ivThirdSamung = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdSamung == null) {
        break missingId;
      }

      id = R.id.ivThirdSamungCheck;
      ImageView ivThirdSamungCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdSamungCheck == null) {
        break missingId;
      }

      id = R.id.ivThirdShareConnect;
      ImageView ivThirdShareConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdShareConnect == null) {
        break missingId;
      }

      id = R.id.llThirdDataIcon;
      LinearLayout llThirdDataIcon = ViewBindings.findChildViewById(rootView, id);
      if (llThirdDataIcon == null) {
        break missingId;
      }

      id = R.id.llThirdSyc;
      LinearLayout llThirdSyc = ViewBindings.findChildViewById(rootView, id);
      if (llThirdSyc == null) {
        break missingId;
      }

      id = R.id.lottieAnimationViewThird;
      LottieAnimationView lottieAnimationViewThird = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationViewThird == null) {
        break missingId;
      }

      id = R.id.rlThirdGoogle;
      RelativeLayout rlThirdGoogle = ViewBindings.findChildViewById(rootView, id);
      if (rlThirdGoogle == null) {
        break missingId;
      }

      id = R.id.rlThirdSamung;
      RelativeLayout rlThirdSamung = ViewBindings.findChildViewById(rootView, id);
      if (rlThirdSamung == null) {
        break missingId;
      }

      id = R.id.rlThirdSyc;
      RelativeLayout rlThirdSyc = ViewBindings.findChildViewById(rootView, id);
      if (rlThirdSyc == null) {
        break missingId;
      }

      id = R.id.tvSycing;
      TextView tvSycing = ViewBindings.findChildViewById(rootView, id);
      if (tvSycing == null) {
        break missingId;
      }

      id = R.id.tvThirdDataPromt;
      TextView tvThirdDataPromt = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdDataPromt == null) {
        break missingId;
      }

      id = R.id.tvThirdSyc;
      TextView tvThirdSyc = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdSyc == null) {
        break missingId;
      }

      id = R.id.tvThirdSycDataPromt;
      TextView tvThirdSycDataPromt = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdSycDataPromt == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webViewFitBit;
      WebView webViewFitBit = ViewBindings.findChildViewById(rootView, id);
      if (webViewFitBit == null) {
        break missingId;
      }

      // Reached only when no check broke out; the cast throws ClassCastException if the root view
      // passed in is not a RelativeLayout.
      return new ActivityThirdDataShareBinding((RelativeLayout) rootView, btFitBitConnect,
          btHealthConnectConnect, ivCancel, ivThirdConnect, ivThirdGoogle, ivThirdGoogleCheck,
          ivThirdSamung, ivThirdSamungCheck, ivThirdShareConnect, llThirdDataIcon, llThirdSyc,
          lottieAnimationViewThird, rlThirdGoogle, rlThirdSamung, rlThirdSyc, tvSycing,
          tvThirdDataPromt, tvThirdSyc, tvThirdSycDataPromt, tvTitle, webViewFitBit);
    }
    // Turns the failing id into its full resource name; for example, if every view before
    // ivThirdGoogle is found but that one is absent, id still equals R.id.ivThirdGoogle and the
    // message ends with a name of the form package:id/ivThirdGoogle.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported by throwing, never by returning null, so callers need no null
    // check on the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
