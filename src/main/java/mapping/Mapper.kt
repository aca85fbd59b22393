package mapping

/** Maps one value to another. */
fun interface Mapper {
    fun apply(item: Any?): Any?
}
