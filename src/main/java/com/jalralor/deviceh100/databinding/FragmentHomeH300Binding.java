package com.jalralor.deviceh100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.jalralor.JalralorSmart.deviceManager.HomeSceneCountdownView;
import com.jalralor.deviceh100.R;

/**
 * A view binding class for the 'fragment_home_h300' layout file.
 * <p>
 * This class provides direct references to views from the inflated layout,
 * offering compile-time checked, null-safe code instead of using {@code findViewById}.
 */
public final class FragmentHomeH300Binding implements ViewBinding {
  /**
   * The root view of the inflated 'fragment_home_h300' layout.
   * This field holds a reference to the top-level layout element.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A direct reference to the view with ID 'buttonCompactSupport' in the inflated layout.
   */
  @NonNull
  public final ImageButton buttonCompactSupport;

  /**
   * A direct reference to the view with ID 'ivCompactBluetooth' in the inflated layout.
   */
  @NonNull
  public final ImageView ivCompactBluetooth;

  /**
   * A direct reference to the view with ID 'ivCompactCardBackground' in the inflated layout.
   */
  @NonNull
  public final ShapeableImageView ivCompactCardBackground;

  /**
   * A direct reference to the view with ID 'layoutCompactConnection' in the inflated layout.
   */
  @NonNull
  public final LinearLayout layoutCompactConnection;

  /**
   * A direct reference to the view with ID 'progressCompactSupport' in the inflated layout.
   */
  @NonNull
  public final HomeSceneCountdownView progressCompactSupport;

  /**
   * A direct reference to the view with ID 'tvCompactConnection' in the inflated layout.
   */
  @NonNull
  public final TextView tvCompactConnection;

  /**
   * Private; reached only from bind, with all six views non-null.
   */
  private FragmentHomeH300Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonCompactSupport, @NonNull ImageView ivCompactBluetooth,
      @NonNull ShapeableImageView ivCompactCardBackground,
      @NonNull LinearLayout layoutCompactConnection,
      @NonNull HomeSceneCountdownView progressCompactSupport, @NonNull TextView tvCompactConnection) {
    this.rootView = rootView;
    this.buttonCompactSupport = buttonCompactSupport;
    this.ivCompactBluetooth = ivCompactBluetooth;
    this.ivCompactCardBackground = ivCompactCardBackground;
    this.layoutCompactConnection = layoutCompactConnection;
    this.progressCompactSupport = progressCompactSupport;
    this.tvCompactConnection = tvCompactConnection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of FragmentHomeH300Binding from the 'fragment_home_h300' layout.
   *
   * @param inflater the {@link LayoutInflater} to use for inflating the layout.
   * @param root the root {@link ViewGroup} to attach the inflated view, if attachToRoot is {@code true}.
   * @param attachToRoot {@code true} to attach the inflated view to the provided root ViewGroup,
   *                     {@code false} to just return the inflated view.
   * @return A new instance of {@link FragmentHomeH300Binding}.
   */
  @NonNull
  public static FragmentHomeH300Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This class has only the three-argument inflate. root is passed so the layout_ attributes on
    // the root element are resolved for that parent; attaching is left to the code below.
    View rootView = inflater.inflate(R.layout.fragment_home_h300, root, false);
    if (attachToRoot) {
      // A true attachToRoot with a null root throws NullPointerException here. Because the view is
      // attached before bind, a bind failure leaves the view inside root.
      root.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Binds the provided root view to a new instance of FragmentHomeH300Binding.
   *
   * @param rootView The root view of the 'fragment_home_h300' layout.
   * @return A new instance of {@link FragmentHomeH300Binding}.
   */
  @NonNull
  public static FragmentHomeH300Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order; the first missing view breaks out, so later ones are never
    // checked.
    missingId: {
      id = R.id.buttonCompactSupport;
      ImageButton buttonCompactSupport = ViewBindings.findChildViewById(rootView, id);
      if (buttonCompactSupport == null) {
        break missingId;
      }

      id = R.id.ivCompactBluetooth;
      ImageView ivCompactBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivCompactBluetooth == null) {
        break missingId;
      }

      id = R.id.ivCompactCardBackground;
      // ShapeableImageView is from the Material components library; any other class under this id
      // throws ClassCastException at this assignment.
      ShapeableImageView ivCompactCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivCompactCardBackground == null) {
        break missingId;
      }

      id = R.id.layoutCompactConnection;
      LinearLayout layoutCompactConnection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompactConnection == null) {
        break missingId;
      }

      id = R.id.progressCompactSupport;
      // HomeSceneCountdownView lives in another package; the layout must use that class or a
      // subclass, or this line throws ClassCastException.
      HomeSceneCountdownView progressCompactSupport = ViewBindings.findChildViewById(rootView, id);
      if (progressCompactSupport == null) {
        break missingId;
      }

      id = R.id.tvCompactConnection;
      TextView tvCompactConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvCompactConnection == null) {
        break missingId;
      }

      // The root cast runs only after all six children were found.
      return new FragmentHomeH300Binding((RelativeLayout) rootView, buttonCompactSupport,
          ivCompactBluetooth, ivCompactCardBackground, layoutCompactConnection,
          progressCompactSupport, tvCompactConnection);
    }
    // id is the one whose lookup returned null; getResourceName throws if it has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
