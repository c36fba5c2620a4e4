/*
 * Binds the activity_more_setting layout, whose root is a RelativeLayout, to four typed child
 * views found by id. inflate always ends in bind, which looks the views up in a fixed order and
 * passes them with the root to the private constructor. The first id with no matching view ends
 * lookup with a NullPointerException naming it.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

/**
 * None of the four public view fields is the root; the root is reachable only through getRoot.
 */
public final class ActivityMoreSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btUnbindFixed;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RecyclerView recyclerViewMoreSetting;

  @NonNull
  public final Button tvTitle;

  private ActivityMoreSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btUnbindFixed, @NonNull ImageView ivCancel,
      @NonNull RecyclerView recyclerViewMoreSetting, @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.btUnbindFixed = btUnbindFixed;
    this.ivCancel = ivCancel;
    this.recyclerViewMoreSetting = recyclerViewMoreSetting;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, with parent used only for layout params. A
    // true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_more_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btUnbindFixed, ivCancel, recyclerViewMoreSetting, tvTitle. If both ivCancel
    // and tvTitle are absent, the message names only ivCancel.
    missingId: {
      id = R.id.btUnbindFixed;
      Button btUnbindFixed = ViewBindings.findChildViewById(rootView, id);
      if (btUnbindFixed == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.recyclerViewMoreSetting;
      RecyclerView recyclerViewMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMoreSetting == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a RelativeLayout. This is checked
      // only after all four lookups have succeeded.
      return new ActivityMoreSettingBinding((RelativeLayout) rootView, btUnbindFixed, ivCancel,
          recyclerViewMoreSetting, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
