package components

/** A component that may come later: one class, `providers.Deferred`. */
typealias Deferred = providers.Deferred
