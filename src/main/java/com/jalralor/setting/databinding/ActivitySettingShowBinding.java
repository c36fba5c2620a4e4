/*
 * Binds a layout that is a RelativeLayout root holding one FrameLayout. inflate builds the tree
 * and passes its root to bind, which looks up the FrameLayout and exposes the root twice, as
 * getRoot and as rlHome. bind fails at bind time if the FrameLayout is absent.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class ActivitySettingShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Same object as rootView, since the layout's rlHome is the root itself.
   */
  @NonNull
  public final RelativeLayout rlHome;

  private ActivitySettingShowBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull RelativeLayout rlHome) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.rlHome = rlHome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout root; with a true flag the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.activity_setting_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingShowBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, the block is left with its id.
    int id;
    missingId: {
      // Only one child is looked up, so the message can only name frameLayout.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // No lookup here: findChildViewById searches only below the root and would never find the
      // root's own id, so the root is cast instead.
      RelativeLayout rlHome = (RelativeLayout) rootView;

      return new ActivitySettingShowBinding((RelativeLayout) rootView, frameLayout, rlHome);
    }
    // getResourceName gives the package:type/entry form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
