/*
 * Binds a RecyclerView and a count TextView from the fragment_health_record_list layout, whose
 * root is a LinearLayout. Only the three-argument inflate is offered, so callers must always state
 * the parent and whether to attach. It inflates and delegates to bind, which finds both views by
 * id and throws a NullPointerException naming the first one missing.
 */
package com.jalralor.module_healthrecords.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.module_healthrecords.R;

public final class FragmentHealthRecordListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the view is bound; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewHealthRecords;

  @NonNull
  public final TextView tvRecordsCount;

  private FragmentHealthRecordListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewHealthRecords, @NonNull TextView tvRecordsCount) {
    this.rootView = rootView;
    this.recyclerViewHealthRecords = recyclerViewHealthRecords;
    this.tvRecordsCount = tvRecordsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout parameters from that container, while false leaves
    // attaching to the check below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_health_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthRecordListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // recyclerViewHealthRecords is searched before tvRecordsCount, so if both are missing only the
    // RecyclerView id appears in the message.
    missingId: {
      id = R.id.recyclerViewHealthRecords;
      RecyclerView recyclerViewHealthRecords = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHealthRecords == null) {
        break missingId;
      }

      id = R.id.tvRecordsCount;
      TextView tvRecordsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordsCount == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups succeed, so a wrong root type
      // surfaces as a ClassCastException rather than a missing-id error.
      return new FragmentHealthRecordListBinding((LinearLayout) rootView, recyclerViewHealthRecords,
          tvRecordsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
