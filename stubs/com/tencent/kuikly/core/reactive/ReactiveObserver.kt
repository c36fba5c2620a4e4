// Stand-in for Kuikly's reactive core (com.tencent.kuikly.core.reactive): a block that read observables runs again after one of them changes.
package com.tencent.kuikly.core.reactive

/** A block that is run again after an observable it read changes. */
internal class Reaction(private val block: () -> Unit) {
    internal val sources = HashSet<ObservableSource>()
    /** When it was made: a directive's reaction comes before those of the views it builds. */
    internal val order = ++made
    private var disposed = false

    fun run() {
        if (disposed) return
        unsubscribe()
        ReactiveObserver.track(this, block)
    }

    fun dispose() {
        disposed = true
        unsubscribe()
    }

    private fun unsubscribe() {
        sources.forEach { it.reactions.remove(this) }
        sources.clear()
    }

    private companion object {
        var made = 0L
    }
}

/** What one observable value or list records: the reactions that read it. */
open class ObservableSource {
    internal val reactions = LinkedHashSet<Reaction>()
    internal fun read() = ReactiveObserver.read(this)
    internal fun changed() = ReactiveObserver.changed(this)
}

internal object ReactiveObserver {
    private var current: Reaction? = null
    /**
     * What a change reaches, oldest first: a vif or vfor settles before the views it built, so a view that it removes
     * runs no more (its attr block never sees the value that removed it).
     */
    private val pending = java.util.TreeSet<Reaction>(compareBy { it.order })
    private var flushing = false
    private var depth = 0
    /** Runs after each flush, while nothing is pending (the pagers' layout pass). */
    internal var idleHook: (() -> Unit)? = null

    internal fun reaction(block: () -> Unit): Reaction = Reaction(block).also { it.run() }

    internal fun <T> track(reaction: Reaction?, block: () -> T): T {
        val prev = current
        current = reaction
        try {
            return block()
        } finally {
            current = prev
            if (prev == null && !flushing && depth == 0) flush()
        }
    }

    internal fun <T> untracked(block: () -> T): T = track(null, block)

    internal fun read(source: ObservableSource) {
        val r = current ?: return
        r.sources.add(source)
        source.reactions.add(r)
    }

    internal fun changed(source: ObservableSource) {
        pending.addAll(source.reactions)
        if (current == null && !flushing && depth == 0) flush()
    }

    /** Runs [block] untracked and reruns what it changed only when it is done. */
    internal fun <T> batch(block: () -> T): T {
        val prev = current
        current = null
        depth++
        try {
            return block()
        } finally {
            depth--
            current = prev
            if (prev == null && depth == 0) flush()
        }
    }

    internal fun flush() {
        if (flushing) return
        flushing = true
        try {
            var runs = 0
            do {
                while (pending.isNotEmpty()) {
                    val r = pending.first()
                    pending.remove(r)
                    if (++runs > 100000) {
                        pending.clear()
                        throw IllegalStateException("observable updates do not settle")
                    }
                    r.run()
                }
                idleHook?.invoke()
            } while (pending.isNotEmpty())
        } finally {
            flushing = false
        }
    }
}
