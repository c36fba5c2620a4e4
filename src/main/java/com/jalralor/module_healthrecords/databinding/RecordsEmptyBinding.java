/*
 * Binds an ImageView and a TextView under a RelativeLayout root, and also exposes that root a
 * second time as rlRecordEmpty. There is no inflate, so callers pass an already built tree to
 * bind. bind looks up the image and then the text by id and throws a NullPointerException naming
 * the first one missing.
 */
package com.jalralor.module_healthrecords.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.module_healthrecords.R;

public final class RecordsEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRecordsEmpty;

  /**
   * Same object as rootView: bind sets it from the root itself rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout rlRecordEmpty;

  @NonNull
  public final TextView tvRecordEmpty;

  private RecordsEmptyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivRecordsEmpty,
      @NonNull RelativeLayout rlRecordEmpty, @NonNull TextView tvRecordEmpty) {
    this.rootView = rootView;
    this.ivRecordsEmpty = ivRecordsEmpty;
    this.rlRecordEmpty = rlRecordEmpty;
    this.tvRecordEmpty = tvRecordEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordsEmptyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.ivRecordsEmpty;
      ImageView ivRecordsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordsEmpty == null) {
        break missingId;
      }

      // The root itself is used here with no id search, so this field can never be reported
      // missing. A root that is not a RelativeLayout fails here with a ClassCastException before
      // tvRecordEmpty is searched.
      RelativeLayout rlRecordEmpty = (RelativeLayout) rootView;

      id = R.id.tvRecordEmpty;
      TextView tvRecordEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordEmpty == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rlRecordEmpty, so getRoot and rlRecordEmpty
      // return the same view.
      return new RecordsEmptyBinding((RelativeLayout) rootView, ivRecordsEmpty, rlRecordEmpty,
          tvRecordEmpty);
    }
    // Reached only after a break, with id holding ivRecordsEmpty or tvRecordEmpty, whichever was
    // searched last and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
