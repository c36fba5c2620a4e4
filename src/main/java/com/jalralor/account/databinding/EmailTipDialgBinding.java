/*
 * Binds a RelativeLayout-rooted layout that holds one required RecyclerView, found by id in bind
 * and stored in a public final field next to the root returned by getRoot.
 */
package com.jalralor.account.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.account.R;

public final class EmailTipDialgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewEmailTips;

  /**
   * Private, so instances come only from bind, which has already checked the child for null.
   */
  private EmailTipDialgBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewEmailTips) {
    this.rootView = rootView;
    this.recyclerViewEmailTips = recyclerViewEmailTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailTipDialgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.recyclerViewEmailTips;
      RecyclerView recyclerViewEmailTips = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewEmailTips == null) {
        break missingId;
      }

      // Both the lookup and the RelativeLayout cast must succeed; a root of another type ends in
      // ClassCastException rather than the missing-view error below.
      return new EmailTipDialgBinding((RelativeLayout) rootView, recyclerViewEmailTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
