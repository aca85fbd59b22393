package mappers

/** Wraps a function so that Java callers can invoke it. */
class ResultMapper(private val function: (Any?) -> Any?) {

    fun invoke(value: Any?): Any? = function(value)
}
