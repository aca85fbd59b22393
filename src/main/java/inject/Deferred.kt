package inject

/** A component that may be missing: get gives it, or null. */
fun interface Deferred : app.inject.Provider
