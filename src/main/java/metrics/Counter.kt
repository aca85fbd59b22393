/*
 * Declares one no-argument call, incrementCounter; implementers decide what it counts.
 */
package metrics

interface Counter {
    fun incrementCounter()
}
