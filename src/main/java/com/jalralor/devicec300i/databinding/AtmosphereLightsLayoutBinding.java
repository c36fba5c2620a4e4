/*
 * Binds a layout whose root is a RelativeLayout holding a CheckBox, an ImageView, a RecyclerView
 * and two TextViews. It offers only bind, not inflate, so the caller must supply a view tree that
 * is already inflated. bind resolves the five children in order and constructs the binding only if
 * every lookup succeeds.
 */
package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class AtmosphereLightsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkboxLight;

  @NonNull
  public final ImageView ivDiyArrow;

  @NonNull
  public final RecyclerView recyclerViewLight;

  @NonNull
  public final TextView tvDiySitTime;

  @NonNull
  public final TextView tvHotCompress;

  private AtmosphereLightsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxLight, @NonNull ImageView ivDiyArrow,
      @NonNull RecyclerView recyclerViewLight, @NonNull TextView tvDiySitTime,
      @NonNull TextView tvHotCompress) {
    this.rootView = rootView;
    this.checkboxLight = checkboxLight;
    this.ivDiyArrow = ivDiyArrow;
    this.recyclerViewLight = recyclerViewLight;
    this.tvDiySitTime = tvDiySitTime;
    this.tvHotCompress = tvHotCompress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The view passed in must be the layout's own root, because children are searched below it and
   * it is cast to RelativeLayout.
   */
  @NonNull
  public static AtmosphereLightsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks here with id left at the failing ID. The first absent view in field
    // order, starting at checkboxLight, is the one reported.
    missingId: {
      id = R.id.checkboxLight;
      CheckBox checkboxLight = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLight == null) {
        break missingId;
      }

      id = R.id.ivDiyArrow;
      ImageView ivDiyArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDiyArrow == null) {
        break missingId;
      }

      id = R.id.recyclerViewLight;
      RecyclerView recyclerViewLight = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLight == null) {
        break missingId;
      }

      id = R.id.tvDiySitTime;
      TextView tvDiySitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDiySitTime == null) {
        break missingId;
      }

      id = R.id.tvHotCompress;
      TextView tvHotCompress = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCompress == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null views.
      return new AtmosphereLightsLayoutBinding((RelativeLayout) rootView, checkboxLight, ivDiyArrow,
          recyclerViewLight, tvDiySitTime, tvHotCompress);
    }
    // getResourceName turns the ID into a name such as
    // com.jalralor.devicec300i:id/recyclerViewLight for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
