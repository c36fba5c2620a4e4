/*
 * Binds the activity_home_tool_edit layout: its RelativeLayout root, a RecyclerView, a Button and
 * two TextViews, exposed as final public fields. The inflate overloads inflate the layout and
 * delegate to bind. bind checks the four children in declaration order and throws on the first
 * absent one, so a returned instance never holds a null view.
 */
package com.jalralor.devicec300i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class ActivityHomeToolEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView RecyclerViewToolEdit;

  @NonNull
  public final Button btTitle;

  @NonNull
  public final TextView tvEditCancel;

  @NonNull
  public final TextView tvEditConfirm;

  private ActivityHomeToolEditBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView RecyclerViewToolEdit, @NonNull Button btTitle,
      @NonNull TextView tvEditCancel, @NonNull TextView tvEditConfirm) {
    this.rootView = rootView;
    this.RecyclerViewToolEdit = RecyclerViewToolEdit;
    this.btTitle = btTitle;
    this.tvEditCancel = tvEditCancel;
    this.tvEditConfirm = tvEditConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeToolEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's XML layout_ attributes unapplied, since there
    // is no container to build layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeToolEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is. Attaching manually below keeps
    // root pointing at the layout's own top view instead of at parent.
    View root = inflater.inflate(R.layout.activity_home_tool_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeToolEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the root's descendants and returns null when no view has the
      // ID, which is what each check below tests.
      id = R.id.RecyclerViewToolEdit;
      RecyclerView RecyclerViewToolEdit = ViewBindings.findChildViewById(rootView, id);
      if (RecyclerViewToolEdit == null) {
        break missingId;
      }

      id = R.id.btTitle;
      Button btTitle = ViewBindings.findChildViewById(rootView, id);
      if (btTitle == null) {
        break missingId;
      }

      id = R.id.tvEditCancel;
      TextView tvEditCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvEditCancel == null) {
        break missingId;
      }

      id = R.id.tvEditConfirm;
      TextView tvEditConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvEditConfirm == null) {
        break missingId;
      }

      // None of the lookups above checks the root's type, so a layout whose root is not a
      // RelativeLayout fails here with ClassCastException.
      return new ActivityHomeToolEditBinding((RelativeLayout) rootView,
          RecyclerViewToolEdit, btTitle, tvEditCancel, tvEditConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
