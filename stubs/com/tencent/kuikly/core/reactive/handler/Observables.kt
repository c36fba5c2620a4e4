// Stand-in for Kuikly's observable delegates (com.tencent.kuikly.core.reactive.handler): reads are tracked, a changed value reruns its readers.
package com.tencent.kuikly.core.reactive.handler

import com.tencent.kuikly.core.reactive.ObservableSource
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.collection.ObservableList
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ObservableProperty<T>(private var value: T) : ObservableSource(), ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        read()
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (this.value == value && value !is ObservableList<*>) return
        this.value = value
        changed()
    }
}

fun <T> observable(init: T): ReadWriteProperty<Any?, T> = ObservableProperty(init)

/**
 * The mode argument is ignored in this stub. Kuikly uses it to choose the property's thread-safety
 * handling.
 */
@Suppress("UNUSED_PARAMETER")
fun <T> observable(mode: ObservableThreadSafetyMode, init: T): ReadWriteProperty<Any?, T> = ObservableProperty(init)

fun <T> observableList(): ReadWriteProperty<Any?, ObservableList<T>> = ObservableProperty(ObservableList())

/** The thread-safety mode changes nothing here: pages run on one thread. */
@Suppress("UNUSED_PARAMETER")
fun <T> observableList(mode: ObservableThreadSafetyMode): ReadWriteProperty<Any?, ObservableList<T>> = observableList()
