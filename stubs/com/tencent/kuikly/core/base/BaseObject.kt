// Stand-in for Kuikly's base objects (com.tencent.kuikly.core.base): BaseObject, PagerScope, ViewBuilder and the per-pager lazy value.
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable as observableValue
import com.tencent.kuikly.core.reactive.handler.observableList as observableListValue
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

typealias ViewBuilder = ViewContainer<*, *>.() -> Unit

open class BaseObject

/** Something that belongs to one pager: a page, a view, an attr, a module. */
interface PagerScope : IPagerId {
    override fun getPager(): Pager = PagerManager.getPager(pagerId)

    fun <T> observable(init: T): ReadWriteProperty<Any?, T> = observableValue(init)

    fun <T> observable(mode: ObservableThreadSafetyMode, init: T): ReadWriteProperty<Any?, T> = observableValue(mode, init)

    fun <T> observableList(): ReadWriteProperty<Any?, ObservableList<T>> = observableListValue()

    fun <T> obsListOf(vararg elements: T): ObservableList<T> = ObservableList<T>().apply { addAll(elements) }
}

/** A value made once per pager id. */
class PagerIdLazyImpl<T>(private val creator: (String) -> T) : ReadOnlyProperty<IPagerId, T> {
    private val values = HashMap<String, T>()

    override fun getValue(thisRef: IPagerId, property: KProperty<*>): T =
        values.getOrPut(thisRef.pagerId) { creator(thisRef.pagerId) }
}
