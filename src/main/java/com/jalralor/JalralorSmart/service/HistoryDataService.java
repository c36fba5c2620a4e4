/*
 * ARouter provider that starts history, claim and today's activity queries; none return a value.
 */
package com.jalralor.JalralorSmart.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HistoryDataService extends IProvider {

    void queryHistoryData(String deviceId,int dateSum);

    void queryClaimData();

    void queryTodayActivityData();

}
