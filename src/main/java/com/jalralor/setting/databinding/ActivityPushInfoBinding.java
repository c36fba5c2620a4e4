/*
 * Binds activity_push_info to typed fields for its close and settings icons, a swipe-refresh
 * container, tabs, two text views and a ViewPager2. Both inflate overloads inflate the layout
 * unattached and pass its root to bind. bind looks up the seven views in a fixed order, keeping
 * the current id in a local. On the first null it leaves the labeled block and throws with that
 * id's resource name, so no partially filled binding is ever built.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalralor.setting.R;

/**
 * Typed references to the views of activity_push_info, looked up once in bind.
 */
public final class ActivityPushInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivPushSetting;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshPushInfo;

  @NonNull
  public final TabLayout tabLayoutPushInfo;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final TextView tvNotifyEnable;

  @NonNull
  public final ViewPager2 vpPushInfo;

  private ActivityPushInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull ImageView ivPushSetting, @NonNull SwipeRefreshLayout swipeRefreshPushInfo,
      @NonNull TabLayout tabLayoutPushInfo, @NonNull TextView tvHistoryTitle,
      @NonNull TextView tvNotifyEnable, @NonNull ViewPager2 vpPushInfo) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivPushSetting = ivPushSetting;
    this.swipeRefreshPushInfo = swipeRefreshPushInfo;
    this.tabLayoutPushInfo = tabLayoutPushInfo;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvNotifyEnable = tvNotifyEnable;
    this.vpPushInfo = vpPushInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root. With true, inflate would return the
    // parent, which is not the view bind expects.
    View root = inflater.inflate(R.layout.activity_push_info, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ivCancel;
      // findChildViewById searches the views below rootView, not only its direct children.
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivPushSetting;
      ImageView ivPushSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivPushSetting == null) {
        break missingId;
      }

      id = R.id.swipeRefreshPushInfo;
      // The swipe-refresh container is found by id like the others, even though the views it wraps
      // may be among those looked up here.
      SwipeRefreshLayout swipeRefreshPushInfo = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshPushInfo == null) {
        break missingId;
      }

      id = R.id.tabLayoutPushInfo;
      // TabLayout comes from the Material components library. The lookup still only checks that a
      // view with this id exists below the root.
      TabLayout tabLayoutPushInfo = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutPushInfo == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tvNotifyEnable;
      TextView tvNotifyEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyEnable == null) {
        break missingId;
      }

      id = R.id.vpPushInfo;
      // The pager is looked up last, so when several views are missing the message names the
      // earliest in this order.
      ViewPager2 vpPushInfo = ViewBindings.findChildViewById(rootView, id);
      if (vpPushInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityPushInfoBinding((RelativeLayout) rootView, ivCancel, ivPushSetting,
          swipeRefreshPushInfo, tabLayoutPushInfo, tvHistoryTitle, tvNotifyEnable, vpPushInfo);
    }
    // getResourceName yields package:id/name for the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
