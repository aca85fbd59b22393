package channel

/** The answer to a method call from the Dart side. */
interface MethodResult {
    fun success(result: Any?)
}
