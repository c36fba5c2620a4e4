/*
 * ARouter provider for a member-picking dialog; the second overload adds a boxed, so nullable,
 * category.
 */
package com.jalralor.JalralorSmart.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.jalralor.JalralorSmart.callback.OfflineDataMemberSelectedListener;

public interface HistoryDialogShowService extends IProvider {

    void showMemberSelectedDialog(OfflineDataMemberSelectedListener listener);
    void showMemberSelectedDialog(Integer category,OfflineDataMemberSelectedListener listener);

}
