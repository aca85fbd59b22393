package cameraplugin

/**
 * The objects that the Dart side knows, each under the identifier the Dart side gave it;
 * finalizationListener is told of the ones let go.
 */
class InstanceManager(@JvmField val finalizationListener: Any? = null) {
    private val instances = HashMap<Long, Any>()

    fun addInstance(instance: Any, identifier: Long) {
        require(identifier >= 0) { "Identifier must be >= 0: $identifier" }
        require(!instances.containsKey(identifier)) { "Identifier has already been added: $identifier" }
        instances[identifier] = instance
    }

    fun getInstance(identifier: Long): Any? = instances[identifier]
}

/** A request that the Dart side drop its strong reference to the object under [identifier]. */
class StrongReferenceRequest(@JvmField val identifier: Long)
