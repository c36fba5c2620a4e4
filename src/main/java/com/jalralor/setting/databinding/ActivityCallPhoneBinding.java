/*
 * Gives typed access to the four required children of the activity_call_phone layout, a
 * RelativeLayout and three TextViews, under a RelativeLayout root. Both inflate overloads funnel
 * into bind, which can also be used on a root inflated elsewhere. bind checks every id before
 * calling the private constructor, so a returned binding never has a null field.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class ActivityCallPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested RelativeLayout found under the root; it is a different view from rootView, which is
   * what getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlCallPhone;

  @NonNull
  public final TextView tvCallNumber;

  @NonNull
  public final TextView tvCallPhoneLoc;

  @NonNull
  public final TextView tvCallServiceTime;

  /**
   * Parameter order matches the argument list in bind. The three TextView parameters share a type,
   * so swapping two would still compile.
   */
  private ActivityCallPhoneBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlCallPhone, @NonNull TextView tvCallNumber,
      @NonNull TextView tvCallPhoneLoc, @NonNull TextView tvCallServiceTime) {
    this.rootView = rootView;
    this.rlCallPhone = rlCallPhone;
    this.tvCallNumber = tvCallNumber;
    this.tvCallPhoneLoc = tvCallPhoneLoc;
    this.tvCallServiceTime = tvCallServiceTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than passed to LayoutInflater, so root is the
    // inflated layout and not parent. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_call_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallPhoneBinding bind(@NonNull View rootView) {
    int id;
    // A break on the first null lookup leaves id at that view's id. For example, with
    // tvCallPhoneLoc absent, the message names that resource and tvCallServiceTime is not checked.
    missingId: {
      id = R.id.rlCallPhone;
      RelativeLayout rlCallPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlCallPhone == null) {
        break missingId;
      }

      id = R.id.tvCallNumber;
      TextView tvCallNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCallNumber == null) {
        break missingId;
      }

      id = R.id.tvCallPhoneLoc;
      TextView tvCallPhoneLoc = ViewBindings.findChildViewById(rootView, id);
      if (tvCallPhoneLoc == null) {
        break missingId;
      }

      id = R.id.tvCallServiceTime;
      TextView tvCallServiceTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCallServiceTime == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; another root class throws
      // ClassCastException here.
      return new ActivityCallPhoneBinding((RelativeLayout) rootView, rlCallPhone, tvCallNumber,
          tvCallPhoneLoc, tvCallServiceTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
