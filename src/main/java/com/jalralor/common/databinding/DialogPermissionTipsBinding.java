/*
 * Binds the dialog_permission_tips layout: a RelativeLayout root with a title, a RecyclerView, a
 * LinearLayout, cancel and confirm Buttons, and a divider View. Both inflate overloads lead into
 * bind, which finds the six children in declaration order. It builds the binding only after every
 * lookup succeeds, so a binding it returns never holds a null child.
 */
package com.jalralor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.common.R;

public final class DialogPermissionTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llConfirm;

  @NonNull
  public final RecyclerView recyclerViewDisMember;

  @NonNull
  public final Button tvCancel;

  @NonNull
  public final Button tvConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * This field is typed as a plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View viewDivider;

  private DialogPermissionTipsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llConfirm, @NonNull RecyclerView recyclerViewDisMember,
      @NonNull Button tvCancel, @NonNull Button tvConfirm, @NonNull TextView tvTitle,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.llConfirm = llConfirm;
    this.recyclerViewDisMember = recyclerViewDisMember;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so parent only supplies layout params. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_permission_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionTipsBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    // The lookups stop at the first null, so a layout missing both tvTitle and viewDivider reports
    // only tvTitle.
    missingId: {
      id = R.id.llConfirm;
      LinearLayout llConfirm = ViewBindings.findChildViewById(rootView, id);
      if (llConfirm == null) {
        break missingId;
      }

      id = R.id.recyclerViewDisMember;
      RecyclerView recyclerViewDisMember = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDisMember == null) {
        break missingId;
      }

      // The two button ids are tv_cancel and tv_confirm, which differ from the field names
      // tvCancel and tvConfirm.
      id = R.id.tv_cancel;
      Button tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      Button tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all the lookups. A wrong root type
      // therefore shows up as ClassCastException only when every child exists.
      return new DialogPermissionTipsBinding((RelativeLayout) rootView, llConfirm,
          recyclerViewDisMember, tvCancel, tvConfirm, tvTitle, viewDivider);
    }
    // getResourceName turns the int id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
