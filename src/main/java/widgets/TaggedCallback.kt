package widgets

/**
 * A callback for target picked by kind: 23 the adapter-op reorderer of its bookkeeping, 28 the
 * pigeon instance registry's finalization callback to the Dart-side API. Held only here.
 */
class TaggedCallback(@JvmField val target: Any?, @JvmField val kind: Int)
