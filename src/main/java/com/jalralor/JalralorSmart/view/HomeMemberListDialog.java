/*
 * An attached popup that lists the users returned by DbHelper's query in a RecyclerView with a
 * MemberDialogAdapter. k() copies the query's values into a list held in an ObjectRef, so the
 * anonymous row handler can index that same list by position. One button gets its own listener
 * object.
 */
package com.jalralor.JalralorSmart.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.AttachPopupView;
import com.jalralor.JalralorSmart.database.DbHelper;
import com.jalralor.JalralorSmart.entiy.User;
import com.jalralor.JalralorSmart.mainPage.homePage.adapter.MemberDialogAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import dao.DataSource;
import dao.LiveDataSource;

import runtime.KotlinIntrinsics;
import runtime.ObjectRef;

import s1.b_2;

import listeners.ButtonClickListener;

public final class HomeMemberListDialog extends AttachPopupView {
    public OnMemberSelectListener onclickListener;

    public static final int $stable = 0;

    public interface OnMemberSelectListener {
        void onCancelled();

        void onMemberSelected(User user);
    }

    public HomeMemberListDialog(Context context) {
        super(context);
        new LinkedHashMap<>();
    }

    public final OnMemberSelectListener getOnclickListener() {
        return this.onclickListener;
    }

    @Override
    public int getImplLayoutId() {
        return 2131492987;
    }

    @Override
    public void k() {
        ((Button) findViewById(2131296420)).setOnClickListener(new ButtonClickListener(this, 11));
        RecyclerView recyclerView = (RecyclerView) findViewById(2131296948);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        BaseQuickAdapter memberDialogAdapter = new MemberDialogAdapter();
        // ObjectRef gives the anonymous handler a holder it can reach for the list; the handler
        // indexes this same list object with the position it receives.
        final ObjectRef objectRef = new ObjectRef<>();
        objectRef.element = new ArrayList<>();
        DbHelper.Companion companion = DbHelper.Companion.INSTANCE;
        DataSource query = DbHelper.Companion.instance.query();
        // A null query or null values leaves the list empty rather than failing.
        Iterable values = query == null ? null : ((LiveDataSource) query).getValues();
        if (values != null) {
            for (User user : (Iterable<User>) values) {
                ((ArrayList) objectRef.element).add(user);
            }
        }
        // picking a member reports it and closes the dialog
        memberDialogAdapter.e = new b_2() {
            @Override
            public void a(BaseQuickAdapter<?, ?> adapter, View view, int i10) {
                OnMemberSelectListener onclickListener = HomeMemberListDialog.this.getOnclickListener();
                if (onclickListener != null) {
                    // Indexes the list built above, so a position past its end throws
                    // IndexOutOfBoundsException. A null entry fails the check with the message
                    // data[position].
                    Object obj = ((List) objectRef.element).get(i10);
                    KotlinIntrinsics.checkNotNullExpressionValue(obj, "data[position]");
                    onclickListener.onMemberSelected((User) obj);
                }
                // Runs whether or not a listener is set.
                HomeMemberListDialog.this.c();
            }
        };
        // The same list object the handler reads is handed to the adapter here.
        memberDialogAdapter.s((List) objectRef.element);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(memberDialogAdapter);
    }

    public final void setOnclickListener(OnMemberSelectListener onMemberSelectListener) {
        this.onclickListener = onMemberSelectListener;
    }
}
