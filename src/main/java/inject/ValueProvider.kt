package inject

/** Provides a part of a dependency graph. */
fun interface ValueProvider : InstanceProvider
