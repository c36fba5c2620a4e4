/*
 * Base for view init events that keeps the view name, class name and ref and adds them to
 * formatExtra.
 */
package com.tencent.kuikly.core.pager

abstract class ViewInitEvent(
    kind: PageEventKind, private val viewName: String, private val viewClassName: String?, private val ref: Int
) : PageEvent(kind) {
    /**
     * Starts with a space, and a null viewClassName shows up as the word null.
     */
    override fun formatExtra(): String {
        return " viewName:$viewName viewClassName:$viewClassName ref:$ref"
    }
}
