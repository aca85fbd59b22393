package transport

/** Sends events to a transport backend. */
interface EventSender

/** An event to send, with the payload its transformer encodes. */
class Event(@JvmField val payload: Any?)

/** Turns a payload into the bytes that are sent. */
fun interface Transformer {
    fun apply(value: Any?): Any?
}

/** The name of a payload's encoding, e.g. "proto". */
class Encoding(@JvmField val name: String)

enum class Priority { DEFAULT }
