package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;
import com.jalralor.module_c300i.DiyLayout;
import com.jalralor.module_c300i.ScaleSelectView;

/**
 * A view binding class for the 'waist_support_layout' layout file.
 * <p>
 * This class provides direct references to views from the inflated layout,
 * offering compile-time checked, null-safe code instead of using {@code findViewById}.
 */
public final class WaistSupportLayoutBinding implements ViewBinding {
  /**
   * The root view of the inflated 'waist_support_layout' layout.
   * This field holds a reference to the top-level layout element.
   */
  @NonNull
  private final DiyLayout rootView;

  /**
   * A direct reference to the view with ID 'rlSupport' in the inflated layout.
   */
  @NonNull
  public final DiyLayout rlSupport;

  /**
   * A direct reference to the view with ID 'tvWaistSupport' in the inflated layout.
   */
  @NonNull
  public final TextView tvWaistSupport;

  /**
   * A direct reference to the view with ID 'waistSupportSeekbar' in the inflated layout.
   */
  @NonNull
  public final ScaleSelectView waistSupportSeekbar;

  /**
   * When built by bind, rootView and rlSupport receive the same object.
   */
  private WaistSupportLayoutBinding(@NonNull DiyLayout rootView, @NonNull DiyLayout rlSupport,
      @NonNull TextView tvWaistSupport, @NonNull ScaleSelectView waistSupportSeekbar) {
    this.rootView = rootView;
    this.rlSupport = rlSupport;
    this.tvWaistSupport = tvWaistSupport;
    this.waistSupportSeekbar = waistSupportSeekbar;
  }

  @Override
  @NonNull
  public DiyLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the provided root view to a new instance of WaistSupportLayoutBinding.
   *
   * @param rootView The root view of the 'waist_support_layout' layout.
   * @return A new instance of {@link WaistSupportLayoutBinding}.
   */
  @NonNull
  public static WaistSupportLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // findChildViewById searches only below the root, so the id carried by the root itself is
      // taken by casting. This cast runs before any lookup and throws ClassCastException for a
      // root that is not a DiyLayout.
      DiyLayout rlSupport = (DiyLayout) rootView;

      id = R.id.tvWaistSupport;
      TextView tvWaistSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvWaistSupport == null) {
        break missingId;
      }

      id = R.id.waistSupportSeekbar;
      // ScaleSelectView comes from module_c300i; a view of another class here throws
      // ClassCastException rather than being reported missing.
      ScaleSelectView waistSupportSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (waistSupportSeekbar == null) {
        break missingId;
      }

      return new WaistSupportLayoutBinding((DiyLayout) rootView, rlSupport, tvWaistSupport,
          waistSupportSeekbar);
    }
    // id names the failed lookup; a failing root cast never reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
