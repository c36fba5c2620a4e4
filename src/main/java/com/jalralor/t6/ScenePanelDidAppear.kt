/*
 * List event handler. Once the scene list has appeared, it asks the page to reveal its initially
 * selected scene.
 */
package com.jalralor.t6

import com.tencent.kuikly.core.base.event.didAppear
import com.tencent.kuikly.core.views.ListEvent

internal class ScenePanelDidAppear(private val ctx: T6ManagerDslPage) : (ListEvent) -> Unit {
    override fun invoke(event: ListEvent) {
        event.didAppear { ctx.revealInitialSelectedScene() }
    }

}
