/*
 * Binds a dialog layout whose root is a RelativeLayout. bind looks up four required children by id
 * and passes them, with the cast root, to a private constructor that keeps them in public final
 * fields. Only bind is offered, so the caller must inflate the layout first; getRoot returns the
 * view that bind received.
 */
package com.jalralor.account.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.account.R;

public final class DialogOfflineDistributionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btDisFinish;

  @NonNull
  public final RecyclerView recyclerViewDisMember;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvMemberTitle;

  private DialogOfflineDistributionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btDisFinish, @NonNull RecyclerView recyclerViewDisMember,
      @NonNull TextView tvAdd, @NonNull TextView tvMemberTitle) {
    this.rootView = rootView;
    this.btDisFinish = btDisFinish;
    this.recyclerViewDisMember = recyclerViewDisMember;
    this.tvAdd = tvAdd;
    this.tvMemberTitle = tvMemberTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order btDisFinish, recyclerViewDisMember, tvAdd, tvMemberTitle, and the
   * first null one stops the rest, so only that id is reported.
   */
  @NonNull
  public static DialogOfflineDistributionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btDisFinish;
      Button btDisFinish = ViewBindings.findChildViewById(rootView, id);
      if (btDisFinish == null) {
        break missingId;
      }

      id = R.id.recyclerViewDisMember;
      RecyclerView recyclerViewDisMember = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDisMember == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tvMemberTitle;
      TextView tvMemberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberTitle == null) {
        break missingId;
      }

      return new DialogOfflineDistributionBinding((RelativeLayout) rootView, btDisFinish,
          recyclerViewDisMember, tvAdd, tvMemberTitle);
    }
    // Turns the numeric id of the missing view into its resource name, so the NullPointerException
    // message says which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
