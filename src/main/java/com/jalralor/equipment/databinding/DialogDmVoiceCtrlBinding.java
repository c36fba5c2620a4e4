/*
 * Binds a dialog layout with a RelativeLayout root that shows a checkbox, a RecyclerView and six
 * text views. The static bind method is the only entry point. It looks up the eight children under
 * the given root in order and returns a binding holding them all, or throws a NullPointerException
 * naming the first ID it could not find. getRoot then returns the root that was passed in.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class DialogDmVoiceCtrlBinding implements ViewBinding {
    /**
     * This ID is also bound by the sit-alert dialog binding. Each binding searches only under its
     * own root, so the two lookups do not interfere.
     */
    public final CheckBox checkboxSitTime;
    /**
     * Only the reference is stored. bind sets no adapter or layout manager, so the caller
     * configures the list after binding.
     */
    public final RecyclerView recyclerViewVoice;
    private final RelativeLayout rootView;
    public final TextView tvAppUpdateTitle;
    public final TextView tvVoiceSub;
    public final TextView tvVoiceSwitchTitle;
    public final TextView tvVoiceTemp;
    public final TextView tvVoiceWord;
    public final TextView tvWordTips;

    private DialogDmVoiceCtrlBinding(RelativeLayout rootView, CheckBox checkboxSitTime, RecyclerView recyclerViewVoice, TextView tvAppUpdateTitle, TextView tvVoiceSub, TextView tvVoiceSwitchTitle, TextView tvVoiceTemp, TextView tvVoiceWord, TextView tvWordTips) {
        this.rootView = rootView;
        this.checkboxSitTime = checkboxSitTime;
        this.recyclerViewVoice = recyclerViewVoice;
        this.tvAppUpdateTitle = tvAppUpdateTitle;
        this.tvVoiceSub = tvVoiceSub;
        this.tvVoiceSwitchTitle = tvVoiceSwitchTitle;
        this.tvVoiceTemp = tvVoiceTemp;
        this.tvVoiceWord = tvVoiceWord;
        this.tvWordTips = tvWordTips;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static DialogDmVoiceCtrlBinding bind(View rootView) {
        // id is updated before every lookup, so when one returns null the code after the nest
        // still knows which ID was missing.
        int id = R.id.checkboxSitTime;
        CheckBox checkboxSitTime = (CheckBox) ViewBindings.findChildViewById(rootView, id);
        if (checkboxSitTime != null) {
            id = R.id.recyclerViewVoice;
            RecyclerView recyclerViewVoice = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewVoice != null) {
                id = R.id.tvAppUpdateTitle;
                TextView tvAppUpdateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvAppUpdateTitle != null) {
                    id = R.id.tvVoiceSub;
                    TextView tvVoiceSub = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvVoiceSub != null) {
                        id = R.id.tvVoiceSwitchTitle;
                        TextView tvVoiceSwitchTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvVoiceSwitchTitle != null) {
                            id = R.id.tvVoiceTemp;
                            TextView tvVoiceTemp = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvVoiceTemp != null) {
                                id = R.id.tvVoiceWord;
                                TextView tvVoiceWord = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvVoiceWord != null) {
                                    id = R.id.tvWordTips;
                                    TextView tvWordTips = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvWordTips != null) {
                                        // Reached only with all eight children non-null. The root
                                        // cast throws ClassCastException if the layout root is not
                                        // a RelativeLayout.
                                        return new DialogDmVoiceCtrlBinding((RelativeLayout) rootView, checkboxSitTime, recyclerViewVoice, tvAppUpdateTitle, tvVoiceSub, tvVoiceSwitchTitle, tvVoiceTemp, tvVoiceWord, tvWordTips);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if tvVoiceWord is absent, id equals R.id.tvVoiceWord here, and the message ends
        // with its resource name; tvWordTips is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
