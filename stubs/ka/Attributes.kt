// Small replacements for obfuscated attribute-set and cancellable-task types (outside code): only
// the members called.
package ka

class AttributeKey

class AttributeSet(@JvmField val data: Map<*, *>)

/** Runs its task unless cancelled first; [started] once it has. */
class CancellableRunnable(private val task: Runnable) : Runnable {
    @JvmField
    @Volatile
    var cancelled = false

    @JvmField
    @Volatile
    var started = false

    override fun run() {
        if (!cancelled) {
            started = true
            task.run()
        }
    }
}
