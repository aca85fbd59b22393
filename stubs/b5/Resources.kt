// Small replacements for the image loader's resource types (obfuscated names, outside code).
package b5

/** A loaded resource: [get] gives it, [a] recycles it. */
interface x_2 {
    fun get(): Any?

    fun a()
}

object h_2 {
    /** A shrunk enum's stored value (ordinal plus one; 0 is none) as its ordinal. */
    @JvmStatic
    fun b(value: Int): String = if (value == 0) "null" else (value - 1).toString()
}
