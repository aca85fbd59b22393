package rxinternal

import java.util.concurrent.atomic.AtomicReference
import rxdisposable.Disposable

/** Holds the current subscription of an observer. */
class DisposableSlot : AtomicReference<Disposable?>(), Disposable
