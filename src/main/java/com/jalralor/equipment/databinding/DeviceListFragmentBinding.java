/*
 * Gives typed access to the device_list_fragment layout: the weather values and their labels, the
 * title bars, the device RecyclerView, the refresh container and several images. inflate builds
 * the view tree and passes the root to bind, which resolves twenty children by ID in order and
 * throws at the first missing one. The root is also stored as rlDevice, so the same
 * ConstraintLayout is reachable both through getRoot and through that field.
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
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class DeviceListFragmentBinding implements ViewBinding {
  /**
   * Root returned by getRoot. The same object is stored again in rlDevice.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBgDevice;

  @NonNull
  public final ImageView ivBgDeviceList;

  @NonNull
  public final ImageView ivDeviceHelp;

  @NonNull
  public final ImageView ivDeviceScan;

  @NonNull
  public final ImageView ivDeviceWeather;

  /**
   * An ImageFilterView from the ConstraintLayout utils package. The layout must use that class for
   * this ID, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageFilterView ivFeedBackNewReply;

  @NonNull
  public final ImageView ivToB;

  /**
   * This class only locates the list view and sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewDeviceList;

  /**
   * Not looked up by ID. bind fills it with the root cast to ConstraintLayout, so it can never be
   * the missing view and is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rlDevice;

  /**
   * rlDeviceTitle and rlDeviceWeather are found by ID like the other children, unlike rlDevice.
   */
  @NonNull
  public final RelativeLayout rlDeviceTitle;

  @NonNull
  public final RelativeLayout rlDeviceWeather;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutWeather;

  @NonNull
  public final TextView tvDeviceTitle;

  /**
   * Declared as a Button, so the view under this ID must be a Button or its subclass, or the
   * assignment in bind fails.
   */
  @NonNull
  public final Button tvHomeTitle;

  @NonNull
  public final TextView tvLocName;

  @NonNull
  public final TextView tvWeatherAir;

  @NonNull
  public final TextView tvWeatherAirTitle;

  @NonNull
  public final TextView tvWeatherHum;

  @NonNull
  public final TextView tvWeatherHumTitle;

  @NonNull
  public final TextView tvWeatherTemp;

  @NonNull
  public final TextView tvWeatherTempTitle;

  /**
   * Receives the root twice, as rootView and as rlDevice, and bind passes the same object for
   * both.
   */
  private DeviceListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBgDevice, @NonNull ImageView ivBgDeviceList,
      @NonNull ImageView ivDeviceHelp, @NonNull ImageView ivDeviceScan,
      @NonNull ImageView ivDeviceWeather, @NonNull ImageFilterView ivFeedBackNewReply,
      @NonNull ImageView ivToB, @NonNull RecyclerView recyclerViewDeviceList,
      @NonNull ConstraintLayout rlDevice, @NonNull RelativeLayout rlDeviceTitle,
      @NonNull RelativeLayout rlDeviceWeather,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutWeather, @NonNull TextView tvDeviceTitle,
      @NonNull Button tvHomeTitle, @NonNull TextView tvLocName, @NonNull TextView tvWeatherAir,
      @NonNull TextView tvWeatherAirTitle, @NonNull TextView tvWeatherHum,
      @NonNull TextView tvWeatherHumTitle, @NonNull TextView tvWeatherTemp,
      @NonNull TextView tvWeatherTempTitle) {
    this.rootView = rootView;
    this.ivBgDevice = ivBgDevice;
    this.ivBgDeviceList = ivBgDeviceList;
    this.ivDeviceHelp = ivDeviceHelp;
    this.ivDeviceScan = ivDeviceScan;
    this.ivDeviceWeather = ivDeviceWeather;
    this.ivFeedBackNewReply = ivFeedBackNewReply;
    this.ivToB = ivToB;
    this.recyclerViewDeviceList = recyclerViewDeviceList;
    this.rlDevice = rlDevice;
    this.rlDeviceTitle = rlDeviceTitle;
    this.rlDeviceWeather = rlDeviceWeather;
    this.swipeRefreshLayoutWeather = swipeRefreshLayoutWeather;
    this.tvDeviceTitle = tvDeviceTitle;
    this.tvHomeTitle = tvHomeTitle;
    this.tvLocName = tvLocName;
    this.tvWeatherAir = tvWeatherAir;
    this.tvWeatherAirTitle = tvWeatherAirTitle;
    this.tvWeatherHum = tvWeatherHum;
    this.tvWeatherHumTitle = tvWeatherHumTitle;
    this.tvWeatherTemp = tvWeatherTemp;
    this.tvWeatherTempTitle = tvWeatherTempTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument inflate exists here, so callers must pass parent and attachToParent
   * explicitly. The layout is inflated with attach set to false and added by hand when attachment
   * is asked for, which lets parent supply layout params either way. Asking for attachment needs a
   * non-null parent.
   */
  @NonNull
  public static DeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step records the ID before its lookup, so a break leaves id pointing at the view that
    // was not found. With ivDeviceScan absent, three IDs pass, id becomes R.id.ivDeviceScan, the
    // message names it, and later views are never checked.
    missingId: {
      id = R.id.ivBgDevice;
      ImageView ivBgDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivBgDevice == null) {
        break missingId;
      }

      id = R.id.ivBgDeviceList;
      ImageView ivBgDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (ivBgDeviceList == null) {
        break missingId;
      }

      id = R.id.ivDeviceHelp;
      ImageView ivDeviceHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceHelp == null) {
        break missingId;
      }

      id = R.id.ivDeviceScan;
      ImageView ivDeviceScan = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceScan == null) {
        break missingId;
      }

      id = R.id.ivDeviceWeather;
      ImageView ivDeviceWeather = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceWeather == null) {
        break missingId;
      }

      id = R.id.ivFeedBackNewReply;
      ImageFilterView ivFeedBackNewReply = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedBackNewReply == null) {
        break missingId;
      }

      id = R.id.ivToB;
      ImageView ivToB = ViewBindings.findChildViewById(rootView, id);
      if (ivToB == null) {
        break missingId;
      }

      id = R.id.recyclerViewDeviceList;
      RecyclerView recyclerViewDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDeviceList == null) {
        break missingId;
      }

      // Taken from the root instead of found by ID, so id still holds R.id.recyclerViewDeviceList
      // at this point. That causes no wrong message because this step has no break. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rlDevice = (ConstraintLayout) rootView;

      id = R.id.rlDeviceTitle;
      RelativeLayout rlDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceTitle == null) {
        break missingId;
      }

      id = R.id.rlDeviceWeather;
      RelativeLayout rlDeviceWeather = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceWeather == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayoutWeather;
      SwipeRefreshLayout swipeRefreshLayoutWeather = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutWeather == null) {
        break missingId;
      }

      id = R.id.tvDeviceTitle;
      TextView tvDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tvHomeTitle;
      Button tvHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTitle == null) {
        break missingId;
      }

      id = R.id.tvLocName;
      TextView tvLocName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocName == null) {
        break missingId;
      }

      id = R.id.tvWeatherAir;
      TextView tvWeatherAir = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherAir == null) {
        break missingId;
      }

      id = R.id.tvWeatherAirTitle;
      TextView tvWeatherAirTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherAirTitle == null) {
        break missingId;
      }

      id = R.id.tvWeatherHum;
      TextView tvWeatherHum = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherHum == null) {
        break missingId;
      }

      id = R.id.tvWeatherHumTitle;
      TextView tvWeatherHumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherHumTitle == null) {
        break missingId;
      }

      id = R.id.tvWeatherTemp;
      TextView tvWeatherTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherTemp == null) {
        break missingId;
      }

      id = R.id.tvWeatherTempTitle;
      TextView tvWeatherTempTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherTempTitle == null) {
        break missingId;
      }

      // Runs only after all twenty lookups succeed. rootView is cast a second time here, giving
      // the same object already held in rlDevice.
      return new DeviceListFragmentBinding((ConstraintLayout) rootView, ivBgDevice, ivBgDeviceList,
          ivDeviceHelp, ivDeviceScan, ivDeviceWeather, ivFeedBackNewReply, ivToB,
          recyclerViewDeviceList, rlDevice, rlDeviceTitle, rlDeviceWeather,
          swipeRefreshLayoutWeather, tvDeviceTitle, tvHomeTitle, tvLocName, tvWeatherAir,
          tvWeatherAirTitle, tvWeatherHum, tvWeatherHumTitle, tvWeatherTemp, tvWeatherTempTitle);
    }
    // Resource name of the first missing ID, appended to a fixed prefix to form the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
