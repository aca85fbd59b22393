package registry

/** A registered decoder's data class and the resource class it decodes to. */
class RegistryEntry(@JvmField val dataClass: Class<*>, @JvmField val resourceClass: Class<*>)
