package holders

/** A value, or a pair of them ([first] is the value). */
class ValueHolder(@JvmField val value: Any?, @JvmField val second: Any?) {
    constructor(value: Any?) : this(value, null)

    /**
     * The same reference as value, under the name that pair users read.
     */
    @JvmField
    val first = value
}
