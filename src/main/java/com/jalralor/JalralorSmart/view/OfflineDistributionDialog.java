/*
 * A bottom popup that lists users from DbHelper's query in a RecyclerView through an
 * OffLineDialogAdapter. Each run of k() creates a fresh adapter and wires a close image, a button
 * and a select-all text to listener objects built with this dialog. It then copies the query's
 * values into a new list handed to the adapter. OnOfflineActionListener reports actions by int or
 * a cancellation.
 */
package com.jalralor.JalralorSmart.view;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.jalralor.JalralorSmart.R;
import com.jalralor.JalralorSmart.database.DbHelper;
import com.jalralor.JalralorSmart.entiy.User;
import com.jalralor.JalralorSmart.member.OffLineDialogAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import dao.DataSource;
import dao.LiveDataSource;

import handlers.CloseClickListener;
import handlers.TextClickListener;

import runtime.KotlinIntrinsics;

import listeners.ButtonClickListener;

public final class OfflineDistributionDialog extends BottomPopupView {
    /**
     * Stays null until k() sets it; read it through getMemberInfoAdapter, which throws while it is
     * unset.
     */
    public OffLineDialogAdapter memberInfoAdapter;
    public OnOfflineActionListener onclickListener;

    public static final int $stable = 0;

    public interface OnOfflineActionListener {
        void onCancelled();

        void onItemAction(int i10);
    }

    public OfflineDistributionDialog(Context context) {
        super(context);
        new LinkedHashMap<>();
    }

    public final OffLineDialogAdapter getMemberInfoAdapter() {
        OffLineDialogAdapter offLineDialogAdapter = this.memberInfoAdapter;
        if (offLineDialogAdapter != null) {
            return offLineDialogAdapter;
        }
        KotlinIntrinsics.throwUninitializedPropertyAccessException("memberInfoAdapter");
        throw null;
    }

    public final OnOfflineActionListener getOnclickListener() {
        return this.onclickListener;
    }

    @Override
    public int getImplLayoutId() {
        return 2131492989;
    }

    @Override
    public void k() {
        // Must run before getMemberInfoAdapter is called below, because that getter fails while
        // the field is null.
        setMemberInfoAdapter(new OffLineDialogAdapter());
        ((ImageView) findViewById(2131296659)).setOnClickListener(new CloseClickListener(this, 12));
        ((Button) findViewById(2131296405)).setOnClickListener(new ButtonClickListener(this, 12));
        ((TextView) findViewById(R.id.tvSelectAllOff)).setOnClickListener(new TextClickListener(this, 9));
        RecyclerView rvMember = (RecyclerView) findViewById(2131296942);
        ArrayList<User> arrayList = new ArrayList<>();
        DbHelper.Companion companion = DbHelper.Companion.INSTANCE;
        DataSource query = DbHelper.Companion.instance.query();
        // A null query or null values leaves the list empty, so the adapter gets zero users
        // instead of a failure.
        Iterable values = query == null ? null : ((LiveDataSource) query).getValues();
        if (values != null) {
            // Copies the data source's Iterable into an ArrayList, because the adapter is given a
            // list.
            for (User user : (Iterable<User>) values) {
                arrayList.add(user);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        getMemberInfoAdapter().s(arrayList);
        rvMember.setLayoutManager(linearLayoutManager);
        rvMember.setAdapter(getMemberInfoAdapter());
    }

    public final void setMemberInfoAdapter(OffLineDialogAdapter offLineDialogAdapter) {
        KotlinIntrinsics.checkNotNullParameter(offLineDialogAdapter, "<set-?>");
        this.memberInfoAdapter = offLineDialogAdapter;
    }

    public final void setOnclickListener(OnOfflineActionListener onOfflineActionListener) {
        this.onclickListener = onOfflineActionListener;
    }
}
