/*
 * Binds the record-type dialog layout. `bind` looks up a RecyclerView and a TextView under the
 * given root by id, then stores them in final fields together with the root, which is cast to
 * LinearLayout. `getRoot` returns that root.
 */
package com.jalralor.module_healthrecords.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.module_healthrecords.R;

public final class RecordtypeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewRecordType;

  @NonNull
  public final TextView tvRecodeDialogTitle;

  private RecordtypeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewRecordType, @NonNull TextView tvRecodeDialogTitle) {
    this.rootView = rootView;
    this.recyclerViewRecordType = recyclerViewRecordType;
    this.tvRecodeDialogTitle = tvRecodeDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordtypeDialogBinding bind(@NonNull View view) {
    int id;
    // The labeled block is left by `break` at the first lookup that returns null. `id` still holds
    // the id that was last tried, so the exception below names the missing view. Both lookups must
    // succeed before the constructor runs.
    missingId: {
      id = R.id.recyclerViewRecordType;
      RecyclerView recyclerViewRecordType = ViewBindings.findChildViewById(view, id);
      if (recyclerViewRecordType == null) {
        break missingId;
      }

      id = R.id.tvRecodeDialogTitle;
      TextView tvRecodeDialogTitle = ViewBindings.findChildViewById(view, id);
      if (tvRecodeDialogTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new RecordtypeDialogBinding((LinearLayout) view, recyclerViewRecordType,
          tvRecodeDialogTitle);
    }
    // Reached only through a `break`. `getResourceName` turns the numeric id into its resource
    // name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
