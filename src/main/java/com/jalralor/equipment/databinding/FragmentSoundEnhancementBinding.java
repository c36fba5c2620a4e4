/*
 * Wraps the views of the fragment_sound_enhancement layout as typed final fields: a LinearLayout
 * root holding one reset Button, four VerticalRangeSeekBar controls and four TextViews. Callers
 * get an instance from inflate, which inflates the layout and then calls bind, or from bind
 * directly on a view that is already inflated. bind looks up each child by resource id in a fixed
 * order and builds the object only once all nine are found; otherwise it throws.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaygoo.widget.VerticalRangeSeekBar;
import com.jalralor.equipment.R;

/**
 * View Binding-generated class for fragment_sound_enhancement.
 */
public final class FragmentSoundEnhancementBinding implements ViewBinding {
    /**
     * The layout's top-level view, returned by getRoot; bind fills it by casting the view it was
     * given, so it is the same object the caller passed in.
     */
    private final LinearLayout rootView;

    /** Referenced id {@code btVoiceReset}. */
    public final Button btVoiceReset;

    /** Referenced id {@code seekBarTonicTrack}. */
    public final VerticalRangeSeekBar seekBarTonicTrack;

    /** Referenced id {@code seekBarVoiceLow}. */
    public final VerticalRangeSeekBar seekBarVoiceLow;

    /** Referenced id {@code seekBarVoiceSurround}. */
    public final VerticalRangeSeekBar seekBarVoiceSurround;

    /** Referenced id {@code seekBarVoiceTotal}. */
    public final VerticalRangeSeekBar seekBarVoiceTotal;

    /** Referenced id {@code tvVoice1}. */
    public final TextView tvVoice1;

    /** Referenced id {@code tvVoice2}. */
    public final TextView tvVoice2;

    /** Referenced id {@code tvVoice3}. */
    public final TextView tvVoice3;

    /** Referenced id {@code tvVoice4}. */
    public final TextView tvVoice4;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentSoundEnhancementBinding(LinearLayout rootView, Button btVoiceReset,
            VerticalRangeSeekBar seekBarTonicTrack, VerticalRangeSeekBar seekBarVoiceLow,
            VerticalRangeSeekBar seekBarVoiceSurround, VerticalRangeSeekBar seekBarVoiceTotal,
            TextView tvVoice1, TextView tvVoice2, TextView tvVoice3, TextView tvVoice4) {
        this.rootView = rootView;
        this.btVoiceReset = btVoiceReset;
        this.seekBarTonicTrack = seekBarTonicTrack;
        this.seekBarVoiceLow = seekBarVoiceLow;
        this.seekBarVoiceSurround = seekBarVoiceSurround;
        this.seekBarVoiceTotal = seekBarVoiceTotal;
        this.tvVoice1 = tvVoice1;
        this.tvVoice2 = tvVoice2;
        this.tvVoice3 = tvVoice3;
        this.tvVoice4 = tvVoice4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSoundEnhancementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater returns the layout's own root rather than parent,
        // and bind needs that root because it casts it to LinearLayout; parent still supplies
        // layout parameters when it is non-null.
        View root = inflater.inflate(R.layout.fragment_sound_enhancement, parent, false);
        // When this is true, parent must be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches rootView's subtree for each of the nine ids in the order below and stops at the
     * first one that is absent. For example, a layout lacking both seekBarVoiceLow and tvVoice2
     * reports only seekBarVoiceLow. rootView must itself be a LinearLayout, or the final cast
     * throws ClassCastException.
     */
    @NonNull
    public static FragmentSoundEnhancementBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the id that
        // failed, so the code after the block knows which view to name.
        missingId: {
            id = R.id.btVoiceReset;
            Button btVoiceReset = ViewBindings.findChildViewById(rootView, id);
            if (btVoiceReset == null) {
                break missingId;
            }

            id = R.id.seekBarTonicTrack;
            VerticalRangeSeekBar seekBarTonicTrack = ViewBindings.findChildViewById(rootView, id);
            if (seekBarTonicTrack == null) {
                break missingId;
            }

            id = R.id.seekBarVoiceLow;
            VerticalRangeSeekBar seekBarVoiceLow = ViewBindings.findChildViewById(rootView, id);
            if (seekBarVoiceLow == null) {
                break missingId;
            }

            id = R.id.seekBarVoiceSurround;
            VerticalRangeSeekBar seekBarVoiceSurround = ViewBindings.findChildViewById(rootView, id);
            if (seekBarVoiceSurround == null) {
                break missingId;
            }

            id = R.id.seekBarVoiceTotal;
            VerticalRangeSeekBar seekBarVoiceTotal = ViewBindings.findChildViewById(rootView, id);
            if (seekBarVoiceTotal == null) {
                break missingId;
            }

            id = R.id.tvVoice1;
            TextView tvVoice1 = ViewBindings.findChildViewById(rootView, id);
            if (tvVoice1 == null) {
                break missingId;
            }

            id = R.id.tvVoice2;
            TextView tvVoice2 = ViewBindings.findChildViewById(rootView, id);
            if (tvVoice2 == null) {
                break missingId;
            }

            id = R.id.tvVoice3;
            TextView tvVoice3 = ViewBindings.findChildViewById(rootView, id);
            if (tvVoice3 == null) {
                break missingId;
            }

            id = R.id.tvVoice4;
            TextView tvVoice4 = ViewBindings.findChildViewById(rootView, id);
            if (tvVoice4 == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, so no field of the new binding is null.
            return new FragmentSoundEnhancementBinding((LinearLayout) rootView, btVoiceReset,
                    seekBarTonicTrack, seekBarVoiceLow, seekBarVoiceSurround, seekBarVoiceTotal,
                    tvVoice1, tvVoice2, tvVoice3, tvVoice4);
        }
        // getResourceName turns the numeric id into its package:type/name form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
