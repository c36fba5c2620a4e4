// Stand-in for the getters of Kuikly's views (com.tencent.kuikly.core.base), in Java so that callers may write both attr and getAttr() (and the like).
package com.tencent.kuikly.core.base;

import com.tencent.kuikly.core.base.event.Event;
import com.tencent.kuikly.core.pager.PageData;

public abstract class AbstractBaseView<A extends Attr, E extends Event> extends BaseObject {
    // Protected as in Kuikly, so that attr and event in a view builder nested in a ComposeView name the ComposeView's own.
    protected abstract A getAttr();

    protected abstract E getEvent();

    public abstract PageData getPagerData();
}
