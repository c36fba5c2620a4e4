/*
 * Binds the warranty list layout, a RelativeLayout root with an add button, a cancel image, a
 * RecyclerView and a title button, into final fields. The inflate methods delegate to bind, which
 * looks up the four children in order. bind throws on the first one that is absent, so a returned
 * binding has every field set.
 */
package com.jalralor.setting.databinding;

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

import com.jalralor.setting.R;

public final class ActivityWarrantyListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btAddWarranty;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RecyclerView recyclerViewWarranty;

  /**
   * bind casts the view under tvTitle to Button, so that id must name a Button in the layout.
   */
  @NonNull
  public final Button tvTitle;

  private ActivityWarrantyListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btAddWarranty, @NonNull ImageView ivCancel,
      @NonNull RecyclerView recyclerViewWarranty, @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.btAddWarranty = btAddWarranty;
    this.ivCancel = ivCancel;
    this.recyclerViewWarranty = recyclerViewWarranty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarrantyListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarrantyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root comes back. Attaching, when asked, is
    // done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_warranty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWarrantyListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out leaves it on the missing view. With
    // btAddWarranty and ivCancel present but recyclerViewWarranty absent, the error names
    // recyclerViewWarranty.
    missingId: {
      id = R.id.btAddWarranty;
      Button btAddWarranty = ViewBindings.findChildViewById(rootView, id);
      if (btAddWarranty == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.recyclerViewWarranty;
      RecyclerView recyclerViewWarranty = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWarranty == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityWarrantyListBinding((RelativeLayout) rootView, btAddWarranty, ivCancel,
          recyclerViewWarranty, tvTitle);
    }
    // Builds the full resource name of the missing id for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
