/*
 * Collects typed references to the views of the activity_wifi_info layout so callers can use them
 * without id lookups. The inflate overloads inflate the layout and hand the root to bind. bind
 * looks up twelve children by id in a fixed order and builds an instance through the private
 * constructor only after all of them are found. When a child is missing, bind throws a
 * NullPointerException naming the first missing id instead of returning.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.CenterImageView;
import com.jalralor.equipment.R;

public final class ActivityWifiInfoBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; it is a separate object from the nested rlWifiPwd
   * layout even though both are RelativeLayouts.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btToWifiSetting;

  @NonNull
  public final Button btWifiNext;

  @NonNull
  public final CheckBox checkboxShowPwd;

  @NonNull
  public final EditText editWifiPwd;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivWifiInfoCircle;

  @NonNull
  public final ImageView ivWifiPrd;

  /**
   * A RelativeLayout found by id inside the tree, not the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rlWifiPwd;

  @NonNull
  public final TextView tvNotify;

  @NonNull
  public final Button tvTitle;

  @NonNull
  public final CenterImageView tvWifiInfoTop;

  @NonNull
  public final TextView tvWifiTips;

  /**
   * Private, so only bind creates instances, and each field is the view bind found for the
   * matching id.
   */
  private ActivityWifiInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btToWifiSetting, @NonNull Button btWifiNext,
      @NonNull CheckBox checkboxShowPwd, @NonNull EditText editWifiPwd,
      @NonNull ImageView ivCancel, @NonNull ImageView ivWifiInfoCircle,
      @NonNull ImageView ivWifiPrd, @NonNull RelativeLayout rlWifiPwd,
      @NonNull TextView tvNotify, @NonNull Button tvTitle,
      @NonNull CenterImageView tvWifiInfoTop, @NonNull TextView tvWifiTips) {
    this.rootView = rootView;
    this.btToWifiSetting = btToWifiSetting;
    this.btWifiNext = btWifiNext;
    this.checkboxShowPwd = checkboxShowPwd;
    this.editWifiPwd = editWifiPwd;
    this.ivCancel = ivCancel;
    this.ivWifiInfoCircle = ivWifiInfoCircle;
    this.ivWifiPrd = ivWifiPrd;
    this.rlWifiPwd = rlWifiPwd;
    this.tvNotify = tvNotify;
    this.tvTitle = tvTitle;
    this.tvWifiInfoTop = tvWifiInfoTop;
    this.tvWifiTips = tvWifiTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and does not attach, leaving the root free for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout params match it; the view is added separately
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_wifi_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be reported by name.
    int id;
    // Each null result breaks to the throw below; the fixed lookup order decides which id is
    // reported when more than one view is absent.
    missingId: {
      id = R.id.btToWifiSetting;
      Button btToWifiSetting = ViewBindings.findChildViewById(rootView, id);
      if (btToWifiSetting == null) {
        break missingId;
      }

      id = R.id.btWifiNext;
      Button btWifiNext = ViewBindings.findChildViewById(rootView, id);
      if (btWifiNext == null) {
        break missingId;
      }

      id = R.id.checkboxShowPwd;
      CheckBox checkboxShowPwd = ViewBindings.findChildViewById(rootView, id);
      if (checkboxShowPwd == null) {
        break missingId;
      }

      id = R.id.editWifiPwd;
      EditText editWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (editWifiPwd == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivWifiInfoCircle;
      ImageView ivWifiInfoCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiInfoCircle == null) {
        break missingId;
      }

      id = R.id.ivWifiPrd;
      ImageView ivWifiPrd = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiPrd == null) {
        break missingId;
      }

      id = R.id.rlWifiPwd;
      RelativeLayout rlWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (rlWifiPwd == null) {
        break missingId;
      }

      id = R.id.tvNotify;
      TextView tvNotify = ViewBindings.findChildViewById(rootView, id);
      if (tvNotify == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWifiInfoTop;
      // The lookup is generic, so the declared type here decides the cast; a view with this id but
      // of another type fails with a ClassCastException rather than the missing-view message.
      CenterImageView tvWifiInfoTop = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiInfoTop == null) {
        break missingId;
      }

      id = R.id.tvWifiTips;
      TextView tvWifiTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiTips == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed; the cast requires the layout's root to be a
      // RelativeLayout.
      return new ActivityWifiInfoBinding((RelativeLayout) rootView, btToWifiSetting, btWifiNext,
          checkboxShowPwd, editWifiPwd, ivCancel, ivWifiInfoCircle, ivWifiPrd, rlWifiPwd, tvNotify,
          tvTitle, tvWifiInfoTop, tvWifiTips);
    }
    // getResourceName yields "package:type/entry", so a missing editWifiPwd gives "Missing
    // required view with ID: com.jalralor.equipment:id/editWifiPwd".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
