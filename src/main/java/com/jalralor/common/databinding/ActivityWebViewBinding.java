/*
 * Binds the activity_web_view layout: a RelativeLayout root with a back ImageView, a ProgressBar,
 * a Button used as the title and a WebView. The inflate overloads inflate the layout and hand the
 * root to bind. bind looks up the four children in a fixed order and builds the binding only when
 * all of them are found.
 */
package com.jalralor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.common.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivWebViewBack;

  @NonNull
  public final ProgressBar progressbarWebView;

  @NonNull
  public final Button tvWebTitle;

  @NonNull
  public final WebView webView;

  private ActivityWebViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivWebViewBack,
      @NonNull ProgressBar progressbarWebView, @NonNull Button tvWebTitle,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivWebViewBack = ivWebViewBack;
    this.progressbarWebView = progressbarWebView;
    this.tvWebTitle = tvWebTitle;
    this.webView = webView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is put off so the inflater uses parent only for layout params. Setting
    // attachToParent to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    // The label has the same name as the String below, which Java allows because labels have their
    // own namespace. Each break jumps to the error path.
    missingId: {
      id = R.id.ivWebViewBack;
      ImageView ivWebViewBack = ViewBindings.findChildViewById(rootView, id);
      if (ivWebViewBack == null) {
        break missingId;
      }

      id = R.id.progressbarWebView;
      ProgressBar progressbarWebView = ViewBindings.findChildViewById(rootView, id);
      if (progressbarWebView == null) {
        break missingId;
      }

      id = R.id.tvWebTitle;
      Button tvWebTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityWebViewBinding((RelativeLayout) rootView, ivWebViewBack,
          progressbarWebView, tvWebTitle, webView);
    }
    // If, say, the progress bar is missing, id still holds R.id.progressbarWebView and its
    // resource name goes into the message. The title and WebView lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
