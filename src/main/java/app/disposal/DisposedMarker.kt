package app.disposal

import rxdisposable.Disposable

/** Marks a slot whose subscription was given up. */
enum class DisposedMarker : Disposable { INSTANCE }
