package app.operators

import app.disposables.Disposable
import app.disposal.DisposedMarker
import java.util.concurrent.atomic.AtomicReference

/** An observer's current subscription; once it holds the disposed marker, it stays so. */
class DisposableSlot : AtomicReference<Disposable?>() {
    fun replace(disposable: Disposable) {
        if (get() !== DisposedMarker.INSTANCE) set(disposable)
    }
}
