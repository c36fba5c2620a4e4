// Stand-in for Kuikly's IPager (com.tencent.kuikly.core.pager), in Java so that callers may write both pageName and getPageName() (and the like).
package com.tencent.kuikly.core.pager;

import com.tencent.kuikly.core.base.BackPressHandler;
import com.tencent.kuikly.core.base.IPagerId;
import com.tencent.kuikly.core.coroutines.CoroutineScope;
import com.tencent.kuikly.core.module.Module;

public interface IPager extends IPagerId {
    String getPageName();

    PageData getPageData();

    PageData getPagerData();

    BackPressHandler getBackPressHandler();

    CoroutineScope getLifecycleScope();

    boolean isNightMode();

    <T extends Module> T acquireModule(String name);

    <T extends Module> T getModule(String name);
}
