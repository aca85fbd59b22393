// Small replacements for obfuscated attribute-set and cancellable-task types (outside code): only
// the members called.
package ka

class AttributeKey

class AttributeSet(@JvmField val data: Map<*, *>)

/** Runs its task unless cancelled first. */
class CancellableRunnable(private val task: Runnable) : Runnable {
    @JvmField
    @Volatile
    var cancelled = false

    override fun run() {
        if (!cancelled) {
            task.run()
        }
    }
}
