/*
 * Binds the two buttons of the activity_test_h5 layout, bt0 and bt1, to typed fields under a
 * RelativeLayout root. inflate builds the layout and passes its root to bind, which finds each
 * button by id. If a button is absent, bind stops at the first one and throws a
 * NullPointerException naming its id; otherwise it returns a binding holding the root and both
 * buttons.
 */
package com.jalralor.JalralorSmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.R;

public final class ActivityTestH5Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bt0;

  @NonNull
  public final Button bt1;

  private ActivityTestH5Binding(@NonNull RelativeLayout rootView, @NonNull Button bt0,
      @NonNull Button bt1) {
    this.rootView = rootView;
    this.bt0 = bt0;
    this.bt1 = bt1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false gives the root layout params for that parent
    // but returns the layout root rather than the parent; attaching is then done by hand, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_test_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestH5Binding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and reports its resource name.
    int id;
    // bt0 is checked first, so when both buttons are absent the error names bt0.
    missingId: {
      id = R.id.bt0;
      Button bt0 = ViewBindings.findChildViewById(rootView, id);
      if (bt0 == null) {
        break missingId;
      }

      id = R.id.bt1;
      Button bt1 = ViewBindings.findChildViewById(rootView, id);
      if (bt1 == null) {
        break missingId;
      }

      // The root is cast, so a layout whose top view is not a RelativeLayout fails here with
      // ClassCastException.
      return new ActivityTestH5Binding((RelativeLayout) rootView, bt0, bt1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
