/*
 * Connects OfflineDataItemDecoration to the list of an OffLineDataActivity. A row's section title
 * is the first space-separated part of its Claim's generateTime, and the list counts as empty when
 * the adapter's data is null or has no items. Both methods read activity.adapter on every call, so
 * they follow the adapter's current data, and they end in an exception if the adapter has not been
 * assigned.
 */
package com.jalralor.JalralorSmart.member;

import com.jalralor.JalralorSmart.entiy.Claim;

import java.util.Collection;
import java.util.List;

import runtime.KotlinIntrinsics;

import text.StringUtils;

// OffLineDataActivity#init$offlineDataItemDecoration
public final class OffLineDataActivity$init$offlineDataItemDecoration$1 extends OfflineDataItemDecoration {
    public OffLineDataActivity$init$offlineDataItemDecoration$1(OffLineDataActivity  activity) {
        super();
        this.activity = activity;
    }

    @Override
    public String getSectionTitle(int position) {
        // inRange is true only for 0 <= position < data size. The decoration also asks for
        // position - 1 and position + 1, so -1 (a child with no adapter position) and one past the
        // end both get an empty title.
        boolean inRange;
        label26: {
            if (position >= 0) {
                OffLineDataAdapter adapter = this.activity.adapter;
                if (adapter == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("offLineDataAdapter");
                    throw null;
                }

                if (position < adapter.getData().size()) {
                    inRange = true;
                    break label26;
                }
            }

            inRange = false;
        }

        String title;
        if (inRange) {
            OffLineDataAdapter adapter = this.activity.adapter;
            if (adapter == null) {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("offLineDataAdapter");
                throw null;
            }

            List list = adapter.getData();
            Object item = list.get(position);
            String generateTime = ((Claim)item).getGenerateTime();
            // For a value such as "A B" the parts are ["A", "B"] and the title is "A". A value
            // with no space becomes the title as a whole.
            List parts = StringUtils.split( generateTime , new String[]{" "}, false, 0, 6);
            title = (String)parts.get(0);
        } else {
            title = "";
        }

        return title;
    }

    @Override
    public Boolean isListEmpty() {
        OffLineDataAdapter adapter = this.activity.adapter;
        if (adapter == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("offLineDataAdapter");
            throw null;
        } else {
            Collection data = adapter.getData();
            // Null data counts as empty, the same as zero items, so this never returns null.
            return data == null || data.isEmpty();
        }
    }

    public final OffLineDataActivity activity;
}
