package rxinternal

import java.util.concurrent.atomic.AtomicReference
import rxdisposable.Disposable
import rxhelpers.DisposableRefs

/** Holds the current subscription of an observer. */
class DisposableSlot : AtomicReference<Disposable?>(), Disposable {
    /**
     * Goes to DisposableRefs.replace, which overwrites whatever the slot holds and returns true.
     */
    fun replace(disposable: Disposable) = DisposableRefs.replace(this, disposable)
}
