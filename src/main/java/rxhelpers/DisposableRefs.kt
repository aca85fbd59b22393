package rxhelpers

import rxdisposable.Disposable
import rxinternal.DisposableSlot

object DisposableRefs {
    /** Sets the subscription; a second one is an error. */
    @JvmStatic
    fun set(slot: DisposableSlot, disposable: Disposable) =
        check(slot.compareAndSet(null, disposable)) { "Disposable already set!" }

    /** Puts [disposable] in [slot] in place of the one there. */
    @JvmStatic
    fun replace(slot: DisposableSlot, disposable: Disposable): Boolean {
        // The old subscription is dropped without being disposed; the result is true every time.
        slot.set(disposable)
        return true
    }
}
