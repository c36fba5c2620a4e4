/*
 * Binds R.layout.activity_member_edit to its RelativeLayout root and four children: a FrameLayout,
 * two buttons and a text view. inflate hands the inflated root to bind, which resolves the
 * children by id in order. bind throws NullPointerException naming the first missing one, and
 * otherwise passes them to the private constructor.
 */
package com.jalralor.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.account.R;

public final class ActivityMemberEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Keeps the capital initial of its id, R.id.FrameLayoutEditMember, unlike the lower-case names
   * of the other fields.
   */
  @NonNull
  public final FrameLayout FrameLayoutEditMember;

  @NonNull
  public final Button btDeleteMember;

  @NonNull
  public final Button btHistoryAll;

  @NonNull
  public final TextView tvMemberTips;

  private ActivityMemberEditBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout FrameLayoutEditMember, @NonNull Button btDeleteMember,
      @NonNull Button btHistoryAll, @NonNull TextView tvMemberTips) {
    this.rootView = rootView;
    this.FrameLayoutEditMember = FrameLayoutEditMember;
    this.btDeleteMember = btDeleteMember;
    this.btHistoryAll = btHistoryAll;
    this.tvMemberTips = tvMemberTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false, so the inflater returns the layout root, not parent; a null
    // parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.activity_member_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so a break leaves id on the view that was not found.
    missingId: {
      id = R.id.FrameLayoutEditMember;
      FrameLayout FrameLayoutEditMember = ViewBindings.findChildViewById(rootView, id);
      if (FrameLayoutEditMember == null) {
        break missingId;
      }

      id = R.id.btDeleteMember;
      Button btDeleteMember = ViewBindings.findChildViewById(rootView, id);
      if (btDeleteMember == null) {
        break missingId;
      }

      id = R.id.btHistoryAll;
      Button btHistoryAll = ViewBindings.findChildViewById(rootView, id);
      if (btHistoryAll == null) {
        break missingId;
      }

      id = R.id.tvMemberTips;
      TextView tvMemberTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberTips == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityMemberEditBinding((RelativeLayout) rootView, FrameLayoutEditMember,
          btDeleteMember, btHistoryAll, tvMemberTips);
    }
    // If tvMemberTips is absent, id is R.id.tvMemberTips, and the message ends with a name of the
    // form package:id/tvMemberTips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
