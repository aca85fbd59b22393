/*
 * Builds strings: appends text and an ending to a builder, or joins two.
 */
package app.strings

object StringConcat {
    @JvmStatic
    fun appendAll(builder: StringBuilder, text: String?, end: String): String = builder.append(text).append(end).toString()

    @JvmStatic
    fun concat(a: String, b: String) = a + b
}
