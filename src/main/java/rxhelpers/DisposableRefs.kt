package rxhelpers

import rxdisposable.Disposable
import rxinternal.DisposableSlot

object DisposableRefs {
    /** Puts [disposable] in [slot] in place of the one there. */
    @JvmStatic
    fun replace(slot: DisposableSlot, disposable: Disposable): Boolean {
        slot.set(disposable)
        return true
    }
}
