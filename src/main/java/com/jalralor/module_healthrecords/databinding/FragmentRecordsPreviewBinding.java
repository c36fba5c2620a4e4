/*
 * Wraps the fragment_records_preview layout, a FrameLayout root holding a single ImageViewTouch
 * from the imagezoom library, in an object with one public field. inflate builds the tree and
 * passes it to bind. bind requires that one view and otherwise throws a NullPointerException
 * carrying its resource name.
 */
package com.jalralor.module_healthrecords.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.module_healthrecords.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class FragmentRecordsPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as ImageViewTouch, so the element with this id must be that class or a subclass; a plain
   * ImageView fails on assignment in bind.
   */
  @NonNull
  public final ImageViewTouch ivRecordsPreview;

  private FragmentRecordsPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageViewTouch ivRecordsPreview) {
    this.rootView = rootView;
    this.ivRecordsPreview = ivRecordsPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordsPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only shapes layout parameters; attaching happens once, below,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_records_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordsPreviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // With a single lookup, ivRecordsPreview is the only id this block can ever report.
    missingId: {
      id = R.id.ivRecordsPreview;
      ImageViewTouch ivRecordsPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordsPreview == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the lookup, so a root of another type fails here with a
      // ClassCastException.
      return new FragmentRecordsPreviewBinding((FrameLayout) rootView, ivRecordsPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
