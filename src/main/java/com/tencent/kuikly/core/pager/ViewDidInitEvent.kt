/*
 * Page event of kind ViewDidInit that passes the view name, class name and ref to ViewInitEvent.
 */
package com.tencent.kuikly.core.pager

class ViewDidInitEvent(viewName: String, viewClassName: String?, ref: Int) :
    ViewInitEvent(PageEventKind.ViewDidInit, viewName, viewClassName, ref)
