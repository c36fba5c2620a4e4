/*
 * Binds the activity_add_device layout to typed fields. inflate builds the view tree from that
 * layout. bind then finds ten required child views by id under the root, and the private
 * constructor stores them together with the root. Callers read each child from a public final
 * field and the root from getRoot. Every lookup runs before any object is created, so a binding
 * either holds all ten children or is never made; the first id that cannot be found ends bind with
 * a NullPointerException that names it.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalralor.equipment.R;

public final class ActivityAddDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field has the same name as its type. In bind, the local of the same name still compiles,
   * because Java reads the first word of a declaration as a type and a bare name in an expression
   * as a variable.
   */
  @NonNull
  public final LottieAnimationView LottieAnimationView;

  @NonNull
  public final TextView bgRecyclerViewDeviceType;

  @NonNull
  public final Button btEnableBluetooth;

  @NonNull
  public final ImageView ivAddDeviceBle;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RecyclerView recyclerViewAddDevice;

  @NonNull
  public final RecyclerView recyclerViewDeviceType;

  @NonNull
  public final RelativeLayout rlAddDeviceEnableBle;

  /**
   * This field is declared as ImageView even though its name starts with tv, and tvTitle below is
   * a Button, so code using them must work with those types.
   */
  @NonNull
  public final ImageView tvShare;

  @NonNull
  public final Button tvTitle;

  /**
   * The constructor is private, so bind is the only way to create an instance, and by then every
   * argument has already passed its null check.
   */
  private ActivityAddDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView LottieAnimationView, @NonNull TextView bgRecyclerViewDeviceType,
      @NonNull Button btEnableBluetooth, @NonNull ImageView ivAddDeviceBle,
      @NonNull ImageView ivCancel, @NonNull RecyclerView recyclerViewAddDevice,
      @NonNull RecyclerView recyclerViewDeviceType, @NonNull RelativeLayout rlAddDeviceEnableBle,
      @NonNull ImageView tvShare, @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.LottieAnimationView = LottieAnimationView;
    this.bgRecyclerViewDeviceType = bgRecyclerViewDeviceType;
    this.btEnableBluetooth = btEnableBluetooth;
    this.ivAddDeviceBle = ivAddDeviceBle;
    this.ivCancel = ivCancel;
    this.recyclerViewAddDevice = recyclerViewAddDevice;
    this.recyclerViewDeviceType = recyclerViewDeviceType;
    this.rlAddDeviceEnableBle = rlAddDeviceEnableBle;
    this.tvShare = tvShare;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // adding the view to it. The add happens just below, so bind always gets the layout's own
    // root; an attaching inflate would return parent instead.
    View root = inflater.inflate(R.layout.activity_add_device, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      // The lookups run in a fixed order and id keeps the last one tried. If btEnableBluetooth and
      // tvTitle were both absent, id would stop at R.id.btEnableBluetooth, and tvTitle would never
      // be searched or reported.
      id = R.id.LottieAnimationView;
      LottieAnimationView LottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (LottieAnimationView == null) {
        break missingId;
      }

      id = R.id.bgRecyclerViewDeviceType;
      TextView bgRecyclerViewDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (bgRecyclerViewDeviceType == null) {
        break missingId;
      }

      id = R.id.btEnableBluetooth;
      Button btEnableBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (btEnableBluetooth == null) {
        break missingId;
      }

      id = R.id.ivAddDeviceBle;
      ImageView ivAddDeviceBle = ViewBindings.findChildViewById(rootView, id);
      if (ivAddDeviceBle == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.recyclerViewAddDevice;
      RecyclerView recyclerViewAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAddDevice == null) {
        break missingId;
      }

      id = R.id.recyclerViewDeviceType;
      RecyclerView recyclerViewDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDeviceType == null) {
        break missingId;
      }

      id = R.id.rlAddDeviceEnableBle;
      RelativeLayout rlAddDeviceEnableBle = ViewBindings.findChildViewById(rootView, id);
      if (rlAddDeviceEnableBle == null) {
        break missingId;
      }

      id = R.id.tvShare;
      ImageView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This point is reached only when all ten lookups succeeded. The cast still throws
      // ClassCastException if the root of the tree is not a RelativeLayout.
      return new ActivityAddDeviceBinding((RelativeLayout) rootView, LottieAnimationView,
          bgRecyclerViewDeviceType, btEnableBluetooth, ivAddDeviceBle, ivCancel,
          recyclerViewAddDevice, recyclerViewDeviceType, rlAddDeviceEnableBle, tvShare, tvTitle);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
