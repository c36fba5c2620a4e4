package com.jalralor.deviceh100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.deviceh100.R;

/**
 * A view binding class for the 'activity_h300_ota' layout file.
 * <p>
 * This class provides direct references to views from the inflated layout,
 * offering compile-time checked, null-safe code instead of using {@code findViewById}.
 */
public final class ActivityH300OtaBinding implements ViewBinding {
  /**
   * The root view of the inflated 'activity_h300_ota' layout.
   * This field holds a reference to the top-level layout element.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A direct reference to the view with ID 'hr_container' in the inflated layout.
   */
  @NonNull
  public final FrameLayout hrContainer;

  /**
   * The root layout, also exposed under the name 'main'.
   */
  @NonNull
  public final RelativeLayout main;

  /**
   * When built by bind, main and rootView receive the same RelativeLayout.
   */
  private ActivityH300OtaBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout hrContainer,
      @NonNull RelativeLayout main) {
    this.rootView = rootView;
    this.hrContainer = hrContainer;
    this.main = main;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of ActivityH300OtaBinding from the 'activity_h300_ota' layout.
   *
   * @param inflater the {@link LayoutInflater} to use for inflating the layout.
   * @return A new instance of {@link ActivityH300OtaBinding}.
   */
  @NonNull
  public static ActivityH300OtaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root element's layout_ attributes are dropped and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of ActivityH300OtaBinding from the 'activity_h300_ota' layout.
   *
   * @param inflater the {@link LayoutInflater} to use for inflating the layout.
   * @param root the root {@link ViewGroup} to attach the inflated view, if attachToRoot is {@code true}.
   * @param attachToRoot {@code true} to attach the inflated view to the provided root ViewGroup,
   *                     {@code false} to just return the inflated view.
   * @return A new instance of {@link ActivityH300OtaBinding}.
   */
  @NonNull
  public static ActivityH300OtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root is passed only so layout_ attributes resolve against it; attaching is done by hand
    // below.
    View rootView = inflater.inflate(R.layout.activity_h300_ota, root, false);
    if (attachToRoot) {
      // Throws NullPointerException when attachToRoot is true and root is null; the view is
      // attached before bind can fail.
      root.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Binds the provided root view to a new instance of ActivityH300OtaBinding.
   *
   * @param rootView The root view of the 'activity_h300_ota' layout.
   * @return A new instance of {@link ActivityH300OtaBinding}.
   */
  @NonNull
  public static ActivityH300OtaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.hr_container;
      FrameLayout hrContainer = ViewBindings.findChildViewById(rootView, id);
      if (hrContainer == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so the root's own id is served by this
      // cast, which runs only after hr_container was found.
      RelativeLayout main = (RelativeLayout) rootView;

      return new ActivityH300OtaBinding((RelativeLayout) rootView, hrContainer, main);
    }
    // Only the hr_container lookup can lead here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
