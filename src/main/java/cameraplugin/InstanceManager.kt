package cameraplugin

import android.os.Handler
import android.os.Looper
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import task.dispatch.DispatchRunnable

/**
 * The objects that the Dart side knows, each under the identifier the Dart side gave it. They are
 * held weakly as well as strongly; once one is let go, the sweep (task.dispatch.DispatchRunnable's
 * kind 23, every [delayMillis] on [handler] while not [released]) tells finalizationListener's API.
 */
class InstanceManager(@JvmField val finalizationListener: Any? = null) {
    @JvmField val instances = HashMap<Long, WeakReference<Any>>()
    @JvmField val strongRefs = HashMap<Long, Any>()
    @JvmField val refToId = HashMap<WeakReference<*>, Long>()
    @JvmField val refQueue = ReferenceQueue<Any>()
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val cleanupTask = DispatchRunnable(this, 23)
    @JvmField val delayMillis = 3000L
    @JvmField var released = false

    /**
     * Identifiers must be non-negative and unique. Both checks run before any map changes, so a
     * rejected add stores nothing.
     */
    fun addInstance(instance: Any, identifier: Long) {
        require(identifier >= 0) { "Identifier must be >= 0: $identifier" }
        require(!instances.containsKey(identifier)) { "Identifier has already been added: $identifier" }
        // Registering the weak reference with refQueue is how the sweep learns that this object
        // was collected.
        val ref = WeakReference(instance, refQueue)
        instances[identifier] = ref
        refToId[ref] = identifier
        // While this strong entry remains, the weak reference cannot clear.
        strongRefs[identifier] = instance
    }

    /**
     * Gives null for an identifier never added, or for an object already collected.
     */
    fun getInstance(identifier: Long): Any? = instances[identifier]?.get()
}

/** A request that the Dart side drop its strong reference to the object under [identifier]. */
class StrongReferenceRequest(@JvmField val identifier: Long) {
    constructor(kind: Int, identifier: Long) : this(identifier)
}
