/*
 * Binds activity_privacy_show to typed fields for a cancel button, close icon, progress bar, title
 * and WebView. inflate creates the layout unattached, adds it to the parent when asked and hands
 * the root to bind. bind finds the five views in order and throws a NullPointerException naming
 * the first one missing, so a screen can use these fields without null checks.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

/**
 * Typed references to the views of activity_privacy_show, looked up once in bind.
 */
public final class ActivityPrivacyShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btAppUpdateCancel;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ProgressBar progressbarWebView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  private ActivityPrivacyShowBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btAppUpdateCancel, @NonNull ImageView ivCancel,
      @NonNull ProgressBar progressbarWebView, @NonNull TextView tvTitle,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.btAppUpdateCancel = btAppUpdateCancel;
    this.ivCancel = ivCancel;
    this.progressbarWebView = progressbarWebView;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root; with true, inflate would return the
    // parent and bind would cast the wrong view.
    View root = inflater.inflate(R.layout.activity_privacy_show, parent, false);
    if (attachToParent) {
      // parent has to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyShowBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btAppUpdateCancel;
      // Each lookup searches the views below rootView. The first null lookup leaves id pointing at
      // that view.
      Button btAppUpdateCancel = ViewBindings.findChildViewById(rootView, id);
      if (btAppUpdateCancel == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.progressbarWebView;
      ProgressBar progressbarWebView = ViewBindings.findChildViewById(rootView, id);
      if (progressbarWebView == null) {
        break missingId;
      }

      // The same tvTitle id appears in other layouts of this module, but the lookup only searches
      // this root.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      // WebView is looked up last, so a layout that lacks both it and an earlier view reports the
      // earlier one.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityPrivacyShowBinding((RelativeLayout) rootView, btAppUpdateCancel, ivCancel,
          progressbarWebView, tvTitle, webView);
    }
    // The resource name comes in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
