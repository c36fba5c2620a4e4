/*
 * Binds a FrameLayout-rooted layout to typed fields. Both inflate overloads inflate the layout
 * without attaching it, add it to the parent when asked, then call bind. bind looks up the
 * container and the status bar children by id and throws, naming the first one it does not find.
 */
package com.jalralor.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.feedback.R;

/**
 * Use the {@link #inflate} method to inflate and bind a new instance of {@link ActivityWebviewBinding}
 * for a layout resource.
 * You should instead use {@link ActivityWebviewBinding#bind} if the view is already inflated
 * or is obtained from a {@code ViewStub}.
 *
 * @see ActivityWebviewBinding#bind
 */
public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout hrContainer;

  /**
   * bind fills this with the root itself, so it and getRoot refer to the same FrameLayout.
   */
  @NonNull
  public final FrameLayout tinetContent;

  @NonNull
  public final View viewStatusBar;

  private ActivityWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout hrContainer, @NonNull FrameLayout tinetContent,
      @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.hrContainer = hrContainer;
    this.tinetContent = tinetContent;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the inflated view is returned detached.
   */
  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true the root is added afterwards, and
    // a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hr_container;
      FrameLayout hrContainer = ViewBindings.findChildViewById(rootView, id);
      if (hrContainer == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException before the status
      // bar lookup runs.
      FrameLayout tinetContent = (FrameLayout) rootView;

      id = R.id.viewStatusBar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((FrameLayout) rootView, hrContainer, tinetContent,
          viewStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
