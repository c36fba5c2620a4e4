package com.jalralor.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.feedback.R;

/**
 * Use the {@link #inflate} method to inflate and bind a new instance of {@link FrgOnlineBinding}
 * for a layout resource.
 * You should instead use {@link FrgOnlineBinding#bind} if the view is already inflated
 * or is obtained from a {@code ViewStub}.
 *
 * @see FrgOnlineBinding#bind
 */
public final class FrgOnlineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webView;

  private FrgOnlineBinding(@NonNull FrameLayout rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.frg_online, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * webView is the only required child. If it is absent, the exception names its resource.
   */
  @NonNull
  public static FrgOnlineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast without a check, so it must be a FrameLayout or a ClassCastException is
      // thrown.
      return new FrgOnlineBinding((FrameLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
