/*
 * Holds the shared option key whose id is paintStyle.
 */
package config

object CommonKeys {
    @JvmField
    val PAINT_STYLE = PropertyKey("paintStyle")
}
