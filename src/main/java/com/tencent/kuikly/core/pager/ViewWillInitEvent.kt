/*
 * Page event of kind ViewWillInit that passes the view name, class name and ref to ViewInitEvent.
 */
package com.tencent.kuikly.core.pager

class ViewWillInitEvent(viewName: String, viewClassName: String?, ref: Int) :
    ViewInitEvent(PageEventKind.ViewWillInit, viewName, viewClassName, ref)
