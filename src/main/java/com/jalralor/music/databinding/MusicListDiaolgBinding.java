/*
 * Gives typed access to a dialog layout with a RelativeLayout root, a RecyclerView and two
 * TextViews. Its only factory is bind, which finds each child by ID under the given root. bind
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

public final class MusicListDiaolgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewMusic;

  @NonNull
  public final TextView tvMusicListSub;

  @NonNull
  public final TextView tvMusicListTitle;

  /**
   * Private, so bind is the only way to create an instance, and each view passed in has already
   * been checked non-null.
   */
  private MusicListDiaolgBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewMusic, @NonNull TextView tvMusicListSub,
      @NonNull TextView tvMusicListTitle) {
    this.rootView = rootView;
    this.recyclerViewMusic = recyclerViewMusic;
    this.tvMusicListSub = tvMusicListSub;
    this.tvMusicListTitle = tvMusicListTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MusicListDiaolgBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, which is reported if it is missing.
    int id;
    // Lookups run in the order declared here, and the first null result breaks out with id still
    // set to that view. For example, if recyclerViewMusic is found but tvMusicListSub is not,
    // tvMusicListSub is reported and tvMusicListTitle is never searched.
    missingId: {
      id = R.id.recyclerViewMusic;
      RecyclerView recyclerViewMusic = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMusic == null) {
        break missingId;
      }

      id = R.id.tvMusicListSub;
      TextView tvMusicListSub = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicListSub == null) {
        break missingId;
      }

      id = R.id.tvMusicListTitle;
      TextView tvMusicListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicListTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; any other view type throws
      // ClassCastException.
      return new MusicListDiaolgBinding((RelativeLayout) rootView, recyclerViewMusic, tvMusicListSub,
          tvMusicListTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
