// Stand-in for Kuikly's IPagerId (com.tencent.kuikly.core.base), in Java so that callers may write both pagerId and getPagerId(), pager and getPager().
package com.tencent.kuikly.core.base;

import com.tencent.kuikly.core.pager.Pager;

public interface IPagerId {
    String getPagerId();

    Pager getPager();
}
