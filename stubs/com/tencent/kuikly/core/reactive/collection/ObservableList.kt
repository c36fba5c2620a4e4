// Stand-in for Kuikly's ObservableList (com.tencent.kuikly.core.reactive.collection): a list whose reads are tracked and whose changes rerun its readers.
package com.tencent.kuikly.core.reactive.collection

import com.tencent.kuikly.core.reactive.ObservableSource

class ObservableList<T> : AbstractMutableList<T>() {
    private val items = ArrayList<T>()
    private val source = ObservableSource()

    override val size: Int
        get() { source.read(); return items.size }

    override fun get(index: Int): T { source.read(); return items[index] }

    override fun set(index: Int, element: T): T = items.set(index, element).also { source.changed() }

    override fun add(index: Int, element: T) { items.add(index, element); source.changed() }

    // Changes read nothing: a reaction that fills or empties the list does not become its reader.
    override fun add(element: T): Boolean = items.add(element).also { source.changed() }

    override fun remove(element: T): Boolean = items.remove(element).also { if (it) source.changed() }

    override fun removeAt(index: Int): T = items.removeAt(index).also { source.changed() }

    override fun addAll(elements: Collection<T>): Boolean = items.addAll(elements).also { if (it) source.changed() }

    override fun clear() {
        if (items.isEmpty()) return
        items.clear()
        source.changed()
    }
}
