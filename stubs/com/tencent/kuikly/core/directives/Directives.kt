// Stand-in for Kuikly's directives (com.tencent.kuikly.core.directives): vif/velse/vfor/vbind rebuild their children when what they read changes.
package com.tencent.kuikly.core.directives

import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.Event
import com.tencent.kuikly.core.reactive.ReactiveObserver
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.views.ListView

/** A container that is not drawn itself: its children stand in its parent's place. */
abstract class DirectivesView : ViewContainer<ContainerAttr, Event>() {
    override fun createAttr() = ContainerAttr()
    override fun createEvent() = Event()

    /** Rebuilds the children with [build] each time [read] gives a new value. */
    internal fun rebuildOn(read: () -> Any?, build: (Any?) -> Unit) {
        var last: Any? = Unset
        reactions += ReactiveObserver.reaction {
            val value = read()
            if (value != last || value is List<*>) {
                last = value
                ReactiveObserver.untracked {
                    removeAllChildren()
                    build(value)
                }
            }
        }
    }

    private object Unset
}

class ConditionView internal constructor(internal val condition: () -> Boolean) : DirectivesView() {
    override fun didInit() {
        super.didInit()
        rebuildOn(condition) { if (it == true) creator?.invoke(this) }
    }

    internal var creator: (ConditionView.() -> Unit)? = null
}

class LoopDirectivesView<T> : DirectivesView()

class BindDirectivesView : DirectivesView()

fun ViewContainer<*, *>.vif(condition: () -> Any?, creator: ConditionView.() -> Unit) {
    addChild(ConditionView { condition() == true }.also { it.creator = creator }) {}
}

/** Shows [creator] while the vif just before it (in the same container) does not show. */
fun ViewContainer<*, *>.velse(creator: ConditionView.() -> Unit) {
    val previous = children.lastOrNull() as? ConditionView ?: throw IllegalStateException("velse without vif")
    addChild(ConditionView { !previous.condition() }.also { it.creator = creator }) {}
}

fun <T> ViewContainer<*, *>.vfor(itemList: () -> ObservableList<T>, itemCreator: LoopDirectivesView<T>.(item: T) -> Unit) {
    vforIndex(itemList) { item, _, _ -> itemCreator(item) }
}

fun <T> ViewContainer<*, *>.vforIndex(
    itemList: () -> ObservableList<T>,
    itemCreator: LoopDirectivesView<T>.(item: T, index: Int, count: Int) -> Unit
) {
    val loop = LoopDirectivesView<T>()
    addChild(loop) {}
    loop.rebuildOn({ itemList().toList() }) { items ->
        @Suppress("UNCHECKED_CAST")
        (items as List<T>).forEachIndexed { index, item -> loop.itemCreator(item, index, items.size) }
    }
}

fun ViewContainer<*, *>.vbind(bind: () -> Any?, creator: BindDirectivesView.() -> Unit) {
    val view = BindDirectivesView()
    addChild(view) {}
    view.rebuildOn(bind) { view.creator() }
}

/** Nothing scrolls here: the list only records where it was asked to be. */
fun ListView<*, *>.scrollToPosition(index: Int, offset: Float = 0f, animate: Boolean = false) {
    firstVisiblePosition = index to offset
}

fun ListView<*, *>.getFirstVisiblePosition(): Pair<Int, Float> = firstVisiblePosition
