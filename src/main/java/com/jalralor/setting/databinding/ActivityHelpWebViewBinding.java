package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class ActivityHelpWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btDeviceInduce;

  @NonNull
  public final ProgressBar progressbarWebView;

  /**
   * Holds the same object as the private root, so rlView and getRoot() return one view.
   */
  @NonNull
  public final RelativeLayout rlView;

  @NonNull
  public final View viewPlaceholder;

  @NonNull
  public final WebView webViewHelp;

  private ActivityHelpWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btDeviceInduce, @NonNull ProgressBar progressbarWebView,
      @NonNull RelativeLayout rlView, @NonNull View viewPlaceholder,
      @NonNull WebView webViewHelp) {
    this.rootView = rootView;
    this.btDeviceInduce = btDeviceInduce;
    this.progressbarWebView = progressbarWebView;
    this.rlView = rlView;
    this.viewPlaceholder = viewPlaceholder;
    this.webViewHelp = webViewHelp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind receives the layout root; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_help_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpWebViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run btDeviceInduce, progressbarWebView, viewPlaceholder, then webViewHelp; rlView
    // needs no lookup and cannot fail, so it never sets id.
    missingId: {
      id = R.id.btDeviceInduce;
      TextView btDeviceInduce = ViewBindings.findChildViewById(rootView, id);
      if (btDeviceInduce == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout passes these first two lookups and then throws
      // ClassCastException at the rlView cast, before viewPlaceholder is searched.
      id = R.id.progressbarWebView;
      ProgressBar progressbarWebView = ViewBindings.findChildViewById(rootView, id);
      if (progressbarWebView == null) {
        break missingId;
      }

      // rlView is the root layout itself.
      RelativeLayout rlView = (RelativeLayout) rootView;

      id = R.id.viewPlaceholder;
      // viewPlaceholder is typed as plain View, so any view class under this id passes the cast.
      View viewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaceholder == null) {
        break missingId;
      }

      id = R.id.webViewHelp;
      WebView webViewHelp = ViewBindings.findChildViewById(rootView, id);
      if (webViewHelp == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed.
      return new ActivityHelpWebViewBinding((RelativeLayout) rootView, btDeviceInduce,
          progressbarWebView, rlView, viewPlaceholder, webViewHelp);
    }
    // The missing id is converted to its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
