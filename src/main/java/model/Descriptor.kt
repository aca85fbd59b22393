package model

/** Describes a value. */
class Descriptor(@JvmField val value: Any?)

/**
 * resolve only reads the value, so a null value resolves to null.
 */
object Descriptors {
    /** The value a descriptor stands for. */
    @JvmStatic
    fun resolve(descriptor: Descriptor) = descriptor.value
}
