package rpc

/** How a call ended. */
class CallStatus(@JvmField val code: Int)

/** A call's headers or trailers. */
class CallMetadata
