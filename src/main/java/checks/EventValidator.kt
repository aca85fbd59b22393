/*
 * A null check that throws NullPointerException with the message "null reference", through Checks.
 */
package checks

object EventValidator {
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = Checks.checkNotNull(value, "null reference")
}
