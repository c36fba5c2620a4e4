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

public final class ActivityFeedBackListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btNewFeedBack;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RecyclerView recyclerViewMoreSetting;

  @NonNull
  public final Button tvTitle;

  /**
   * Private: only bind creates instances, and only with views it has checked for null.
   */
  private ActivityFeedBackListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btNewFeedBack, @NonNull ImageView ivCancel,
      @NonNull RecyclerView recyclerViewMoreSetting, @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.btNewFeedBack = btNewFeedBack;
    this.ivCancel = ivCancel;
    this.recyclerViewMoreSetting = recyclerViewMoreSetting;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout's own root; parent, when given, only
    // shapes its layout parameters, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_feed_back_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btNewFeedBack;
      // A view found under this id but of another class throws ClassCastException at this
      // assignment rather than breaking out.
      Button btNewFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (btNewFeedBack == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.recyclerViewMoreSetting;
      RecyclerView recyclerViewMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMoreSetting == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only here, after all four lookups succeed, so a non-RelativeLayout
      // root throws ClassCastException at this point.
      return new ActivityFeedBackListBinding((RelativeLayout) rootView, btNewFeedBack, ivCancel,
          recyclerViewMoreSetting, tvTitle);
    }
    // The id left over from the failed step is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
