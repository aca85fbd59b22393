package plugin

/** Takes the answer to a method call from the Dart side: a value, or an error's details, code and message. */
interface MethodResult {
    fun error(details: Any?, code: String, message: String)

    fun success(value: Any?)
}
