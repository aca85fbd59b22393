package app.disposal

import app.disposables.Disposable

/** Marks a slot whose subscription was given up. */
enum class DisposedMarker : Disposable { INSTANCE }
