/*
 * Binds the activity_balanced_tone layout. inflate builds the tree, bind finds five required
 * children by id, and the private constructor keeps them with the root, so callers read each child
 * from a field. If a child is missing, bind stops with a NullPointerException naming its id, and
 * no binding is created.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.BalanceVoiceView;
import com.jalralor.equipment.R;

public final class ActivityBalancedToneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BalanceVoiceView balanceVoiceView;

  @NonNull
  public final Button btResetBlance;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final Button tvTitle;

  /**
   * This is a child RelativeLayout found by the id view. It is separate from the root that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout view;

  private ActivityBalancedToneBinding(@NonNull RelativeLayout rootView,
      @NonNull BalanceVoiceView balanceVoiceView, @NonNull Button btResetBlance,
      @NonNull ImageView ivCancel, @NonNull Button tvTitle, @NonNull RelativeLayout view) {
    this.rootView = rootView;
    this.balanceVoiceView = balanceVoiceView;
    this.btResetBlance = btResetBlance;
    this.ivCancel = ivCancel;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBalancedToneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The view is still inflated unattached first, so
   * the returned binding wraps the layout root and not parent.
   */
  @NonNull
  public static ActivityBalancedToneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_balanced_tone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBalancedToneBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    // If balanceVoiceView is present but btResetBlance is missing, id ends as R.id.btResetBlance
    // and the three later ids are never checked.
    missingId: {
      id = R.id.balanceVoiceView;
      BalanceVoiceView balanceVoiceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceVoiceView == null) {
        break missingId;
      }

      id = R.id.btResetBlance;
      Button btResetBlance = ViewBindings.findChildViewById(rootView, id);
      if (btResetBlance == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      RelativeLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a RelativeLayout. Any other root type throws
      // ClassCastException here, even after every lookup has passed.
      return new ActivityBalancedToneBinding((RelativeLayout) rootView, balanceVoiceView,
          btResetBlance, ivCancel, tvTitle, view);
    }
    // The message carries the resource name of the current id, which is always the first view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
