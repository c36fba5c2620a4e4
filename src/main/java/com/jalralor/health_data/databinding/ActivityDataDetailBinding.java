/*
 * Connects the activity_data_detail layout to typed references. inflate builds the view tree and
 * hands its root to bind. bind looks up the tab strip and the pager by id, then either returns a
 * binding holding them or throws naming the first id it could not find. Every field is final and
 * set once in the private constructor, so a binding never changes after bind returns.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalralor.health_data.R;

public final class ActivityDataDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout tabLayoutDataDetail;

  @NonNull
  public final ViewPager2 vpDataDetail;

  private ActivityDataDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayout tabLayoutDataDetail, @NonNull ViewPager2 vpDataDetail) {
    this.rootView = rootView;
    this.tabLayoutDataDetail = tabLayoutDataDetail;
    this.vpDataDetail = vpDataDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the inflater still takes layout
    // params from parent while returning the root itself for bind. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_data_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tabLayout_dataDetail;
      TabLayout tabLayoutDataDetail = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutDataDetail == null) {
        break missingId;
      }

      id = R.id.vpDataDetail;
      ViewPager2 vpDataDetail = ViewBindings.findChildViewById(rootView, id);
      if (vpDataDetail == null) {
        break missingId;
      }

      return new ActivityDataDetailBinding((RelativeLayout) rootView, tabLayoutDataDetail,
          vpDataDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
