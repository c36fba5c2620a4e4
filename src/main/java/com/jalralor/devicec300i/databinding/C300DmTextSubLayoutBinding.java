/*
 * Binds the views of an inflated layout with a RelativeLayout root: a content text, an image, a
 * title and a sub text. bind checks the four ids in order, btContent first and tvTitle last, and
 * the first id that is not found ends the search. The private constructor runs only when all four
 * exist, so every public field is non-null on a returned binding.
 */
package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class C300DmTextSubLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btContent;

    @NonNull
    public final ImageView ivDmMassage;

    @NonNull
    public final TextView tvSub;

    @NonNull
    public final TextView tvTitle;

    private C300DmTextSubLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView btContent,
                                       @NonNull ImageView ivDmMassage, @NonNull TextView tvSub,
                                       @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btContent = btContent;
        this.ivDmMassage = ivDmMassage;
        this.tvSub = tvSub;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static C300DmTextSubLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the missing
        // view's id, and the code after the block turns that id into a resource name. If
        // ivDmMassage and tvSub were both absent, only ivDmMassage would be named.
        missingId: {
            id = R.id.btContent;
            TextView btContent = ViewBindings.findChildViewById(rootView, id);
            if (btContent == null) {
                break missingId;
            }

            id = R.id.ivDmMassage;
            ImageView ivDmMassage = ViewBindings.findChildViewById(rootView, id);
            if (ivDmMassage == null) {
                break missingId;
            }

            id = R.id.tvSub;
            TextView tvSub = ViewBindings.findChildViewById(rootView, id);
            if (tvSub == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new C300DmTextSubLayoutBinding((RelativeLayout) rootView, btContent, ivDmMassage,
                    tvSub, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
