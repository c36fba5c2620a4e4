/*
 * Binds a dialog layout with a ConstraintLayout root: three action buttons, a content text, a
 * title and three divider views. The static bind method looks up the eight children in order under
 * the given root. It returns a binding with all of them set, or throws a NullPointerException
 * naming the first missing ID. Callers use the public final fields and getRoot afterward.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class DialogWeightAssinBinding implements ViewBinding {
    public final Button btAssimMember;
    public final Button btConfirm;
    public final Button btReMeasure;
    private final ConstraintLayout rootView;
    public final TextView tvContent;
    /**
     * Typed as Button, so the view under R.id.tv_title must be a Button or a subclass of it, or
     * the cast in bind fails.
     */
    public final Button tvTitle;
    public final View viewDivider0;
    public final View viewDivider1;
    public final View viewDivider2;

    private DialogWeightAssinBinding(ConstraintLayout rootView, Button btAssimMember, Button btConfirm, Button btReMeasure, TextView tvContent, Button tvTitle, View viewDivider0, View viewDivider1, View viewDivider2) {
        this.rootView = rootView;
        this.btAssimMember = btAssimMember;
        this.btConfirm = btConfirm;
        this.btReMeasure = btReMeasure;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.viewDivider0 = viewDivider0;
        this.viewDivider1 = viewDivider1;
        this.viewDivider2 = viewDivider2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static DialogWeightAssinBinding bind(View rootView) {
        int id = R.id.btAssimMember;
        Button btAssimMember = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btAssimMember != null) {
            id = R.id.btConfirm;
            Button btConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btConfirm != null) {
                id = R.id.btReMeasure;
                Button btReMeasure = (Button) ViewBindings.findChildViewById(rootView, id);
                if (btReMeasure != null) {
                    // The content and title fields come from snake_case IDs, tv_content and
                    // tv_title, unlike the other IDs here. Renaming either in the layout has to be
                    // matched on this line or the next lookup.
                    id = R.id.tv_content;
                    TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvContent != null) {
                        id = R.id.tv_title;
                        Button tvTitle = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (tvTitle != null) {
                            id = R.id.viewDivider0;
                            // The dividers are kept as plain View with no cast, so any view type
                            // under these IDs is accepted.
                            View viewDivider0 = ViewBindings.findChildViewById(rootView, id);
                            if (viewDivider0 != null) {
                                id = R.id.viewDivider1;
                                View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
                                if (viewDivider1 != null) {
                                    id = R.id.viewDivider2;
                                    View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
                                    if (viewDivider2 != null) {
                                        // Reached only after all eight lookups succeed. The cast
                                        // throws ClassCastException if the layout root is not a
                                        // ConstraintLayout.
                                        return new DialogWeightAssinBinding((ConstraintLayout) rootView, btAssimMember, btConfirm, btReMeasure, tvContent, tvTitle, viewDivider0, viewDivider1, viewDivider2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if viewDivider1 is missing, id holds R.id.viewDivider1 here. viewDivider2 is
        // never searched, and the message ends with the resource name of viewDivider1.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
