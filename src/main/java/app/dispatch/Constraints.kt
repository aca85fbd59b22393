/*
 * Constraints has no state; DEFAULT is one shared instance.
 */
package app.dispatch

class Constraints {
    companion object {
        @JvmField
        val DEFAULT = Constraints()
    }
}
