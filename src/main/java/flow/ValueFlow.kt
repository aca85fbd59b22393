package flow

import java.util.concurrent.atomic.AtomicReference

/** A value read and replaced atomically: compareAndSet replaces it only while it is the expected one. */
class ValueFlow(initial: Any?) {
    private val reference = AtomicReference(initial)

    val value: Any?
        get() = reference.get()

    /**
     * Compares by identity, as AtomicReference does, not by equals.
     */
    fun compareAndSet(expect: Any?, update: Any?): Boolean = reference.compareAndSet(expect, update)
}

object ValueFlows {
    @JvmStatic
    fun create(initial: Any?): ValueFlow = ValueFlow(initial)
}
