/*
 * Binds the activity_push_setting layout, whose only required child is the FrameLayout container
 * under a RelativeLayout root. inflate creates the tree unattached and adds it to the parent if
 * asked, then calls bind. bind resolves container once or throws, naming its id.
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

/**
 * Typed references to the views of activity_push_setting, looked up once in bind.
 */
public final class ActivityPushSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The one child the layout must have; bind fails before construction when it is absent, so this
   * field is never left null.
   */
  @NonNull
  public final FrameLayout container;

  private ActivityPushSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout parameters; attaching happens through addView, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_push_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushSettingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ActivityPushSettingBinding((RelativeLayout) rootView, container);
    }
    // Reached only through the break above, so id still holds R.id.container when the message is
    // built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
