/*
 * Holds a mutable Int count that callers read and change directly.
 */
package app.counter

class CounterHolder(@JvmField var count: Int)
