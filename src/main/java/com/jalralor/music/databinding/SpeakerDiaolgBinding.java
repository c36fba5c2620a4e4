/*
 * Gives typed access to a dialog layout with a RelativeLayout root, a RecyclerView and two
 * TextViews. Its only factory is bind, which looks up each child by ID under the given root. bind
 * either returns a binding holding all three children or throws a NullPointerException naming the
 * first ID it could not find.
 */
package com.jalralor.music.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.music.R;

public final class SpeakerDiaolgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewMusic;

  @NonNull
  public final TextView tvMusicListTitle;

  @NonNull
  public final TextView tvToBindDevice;

  /**
   * Private, so bind is the only way to create an instance, and each view passed in has already
   * been checked non-null.
   */
  private SpeakerDiaolgBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewMusic, @NonNull TextView tvMusicListTitle,
      @NonNull TextView tvToBindDevice) {
    this.rootView = rootView;
    this.recyclerViewMusic = recyclerViewMusic;
    this.tvMusicListTitle = tvMusicListTitle;
    this.tvToBindDevice = tvToBindDevice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakerDiaolgBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, which is reported if it is missing.
    int id;
    // Lookups run in the order declared here, and a null result breaks out with id still set to
    // that view. For example, if recyclerViewMusic and tvMusicListTitle are found but
    // tvToBindDevice is not, the message names tvToBindDevice.
    missingId: {
      id = R.id.recyclerViewMusic;
      RecyclerView recyclerViewMusic = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMusic == null) {
        break missingId;
      }

      id = R.id.tvMusicListTitle;
      TextView tvMusicListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicListTitle == null) {
        break missingId;
      }

      id = R.id.tvToBindDevice;
      TextView tvToBindDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvToBindDevice == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; any other view type throws
      // ClassCastException.
      return new SpeakerDiaolgBinding((RelativeLayout) rootView, recyclerViewMusic, tvMusicListTitle,
          tvToBindDevice);
    }
    // getResourceName converts the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
