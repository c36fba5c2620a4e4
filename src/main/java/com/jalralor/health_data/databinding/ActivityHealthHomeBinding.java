/*
 * Maps the activity_health_home layout to typed view fields. Either inflate overload turns the
 * layout into a view tree and passes its root to bind, which looks up fifteen descendant views by
 * id in a fixed order. bind builds the binding only if every one is found, and the first missing
 * id is reported by resource name in a NullPointerException. The root view is held twice, as
 * rootView behind getRoot and as the public rlHome, both taken from the same object.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class ActivityHealthHomeBinding implements ViewBinding {
  /**
   * Root of the inflated tree returned by getRoot; the same object as rlHome.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field shares its simple name with the NestedScrollView class. Java keeps type and variable
   * names apart, so this compiles. Inside bind, though, an expression starting with
   * NestedScrollView refers to the local variable, not the class.
   */
  @NonNull
  public final NestedScrollView NestedScrollView;

  @NonNull
  public final Button btHealthMeasure;

  @NonNull
  public final Button btHealthOfflineData;

  @NonNull
  public final Button btHealthTrend;

  @NonNull
  public final LinearLayout healthHistorySection;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageFilterView ivHealthUserAvatar;

  @NonNull
  public final FrameLayout layoutHealthUserSwitch;

  @NonNull
  public final LinearLayout llHealthHomeBottom;

  @NonNull
  public final RecyclerView recyclerViewHealthHistory;

  @NonNull
  public final RecyclerView recyclerViewReport;

  /**
   * Not looked up by id: bind fills it with the root cast to RelativeLayout, so it is always the
   * same object as rootView.
   */
  @NonNull
  public final RelativeLayout rlHome;

  @NonNull
  public final TextView tvHealthHistoryTitle;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final ImageView tvShare;

  @NonNull
  public final TextView tvToHealthMore;

  /**
   * Private, so instances come only from bind, after each view has been found non-null.
   */
  private ActivityHealthHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView NestedScrollView, @NonNull Button btHealthMeasure,
      @NonNull Button btHealthOfflineData, @NonNull Button btHealthTrend,
      @NonNull LinearLayout healthHistorySection, @NonNull ImageView ivCancel,
      @NonNull ImageFilterView ivHealthUserAvatar, @NonNull FrameLayout layoutHealthUserSwitch,
      @NonNull LinearLayout llHealthHomeBottom, @NonNull RecyclerView recyclerViewHealthHistory,
      @NonNull RecyclerView recyclerViewReport, @NonNull RelativeLayout rlHome,
      @NonNull TextView tvHealthHistoryTitle, @NonNull TextView tvHistoryTitle,
      @NonNull ImageView tvShare, @NonNull TextView tvToHealthMore) {
    this.rootView = rootView;
    this.NestedScrollView = NestedScrollView;
    this.btHealthMeasure = btHealthMeasure;
    this.btHealthOfflineData = btHealthOfflineData;
    this.btHealthTrend = btHealthTrend;
    this.healthHistorySection = healthHistorySection;
    this.ivCancel = ivCancel;
    this.ivHealthUserAvatar = ivHealthUserAvatar;
    this.layoutHealthUserSwitch = layoutHealthUserSwitch;
    this.llHealthHomeBottom = llHealthHomeBottom;
    this.recyclerViewHealthHistory = recyclerViewHealthHistory;
    this.recyclerViewReport = recyclerViewReport;
    this.rlHome = rlHome;
    this.tvHealthHistoryTitle = tvHealthHistoryTitle;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvShare = tvShare;
    this.tvToHealthMore = tvToHealthMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached; the
    // caller has to place getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflated root, not the parent, comes back for
    // bind, while a non-null parent still supplies layout params. Attaching is done separately
    // below, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_health_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.NestedScrollView;
      // findChildViewById searches only the root's descendants, never the root itself, and returns
      // the first match in child order. A view with this id but of another class throws
      // ClassCastException on this assignment rather than being reported missing.
      NestedScrollView NestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (NestedScrollView == null) {
        break missingId;
      }

      id = R.id.btHealthMeasure;
      Button btHealthMeasure = ViewBindings.findChildViewById(rootView, id);
      if (btHealthMeasure == null) {
        break missingId;
      }

      id = R.id.btHealthOfflineData;
      Button btHealthOfflineData = ViewBindings.findChildViewById(rootView, id);
      if (btHealthOfflineData == null) {
        break missingId;
      }

      id = R.id.btHealthTrend;
      Button btHealthTrend = ViewBindings.findChildViewById(rootView, id);
      if (btHealthTrend == null) {
        break missingId;
      }

      id = R.id.healthHistorySection;
      LinearLayout healthHistorySection = ViewBindings.findChildViewById(rootView, id);
      if (healthHistorySection == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivHealthUserAvatar;
      ImageFilterView ivHealthUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHealthUserAvatar == null) {
        break missingId;
      }

      id = R.id.layoutHealthUserSwitch;
      FrameLayout layoutHealthUserSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutHealthUserSwitch == null) {
        break missingId;
      }

      id = R.id.llHealthHomeBottom;
      LinearLayout llHealthHomeBottom = ViewBindings.findChildViewById(rootView, id);
      if (llHealthHomeBottom == null) {
        break missingId;
      }

      id = R.id.recyclerViewHealthHistory;
      RecyclerView recyclerViewHealthHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHealthHistory == null) {
        break missingId;
      }

      id = R.id.recyclerViewReport;
      RecyclerView recyclerViewReport = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewReport == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, because findChildViewById never matches the root
      // itself. If the root is not a RelativeLayout, this cast throws ClassCastException before
      // the remaining ids are checked.
      RelativeLayout rlHome = (RelativeLayout) rootView;

      id = R.id.tvHealthHistoryTitle;
      TextView tvHealthHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tvShare;
      ImageView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvToHealthMore;
      TextView tvToHealthMore = ViewBindings.findChildViewById(rootView, id);
      if (tvToHealthMore == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The root is cast again here, which cannot
      // fail, since the same cast already passed for rlHome.
      return new ActivityHealthHomeBinding((RelativeLayout) rootView, NestedScrollView,
          btHealthMeasure, btHealthOfflineData, btHealthTrend, healthHistorySection, ivCancel,
          ivHealthUserAvatar, layoutHealthUserSwitch, llHealthHomeBottom, recyclerViewHealthHistory,
          recyclerViewReport, rlHome, tvHealthHistoryTitle, tvHistoryTitle, tvShare,
          tvToHealthMore);
    }
    // id still holds the value whose lookup returned null. For example, a layout lacking
    // btHealthTrend passes the first three checks, exits at the fourth, and the message names
    // btHealthTrend's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
