/*
 * Wraps the activity_record_web_view layout: a RelativeLayout root holding a ProgressBar and a
 * WebView. bind looks up the progress bar first and the web view second, so when both are missing
 * the exception names progressbarWebView. With both present, it returns a binding whose fields the
 * caller uses directly.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

/**
 * Typed references to the views of activity_record_web_view, looked up once in bind.
 */
public final class ActivityRecordWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressbarWebView;

  /**
   * Both fields are assigned only after their lookups succeeded, so a binding never holds a null
   * view.
   */
  @NonNull
  public final WebView webView;

  private ActivityRecordWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressbarWebView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressbarWebView = progressbarWebView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent then decides whether parent.addView takes the new root.
    View root = inflater.inflate(R.layout.activity_record_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordWebViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each id is stored in id before its lookup, so a break leaves the failing id behind for the
      // message.
      id = R.id.progressbarWebView;
      ProgressBar progressbarWebView = ViewBindings.findChildViewById(rootView, id);
      if (progressbarWebView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityRecordWebViewBinding((RelativeLayout) rootView, progressbarWebView,
          webView);
    }
    // The resolved resource name keeps the message readable; a NullPointerException marks the
    // required view as absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
