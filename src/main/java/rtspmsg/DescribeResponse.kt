package rtspmsg

/** A DESCRIBE reply: its headers and the SDP session it carries. */
class DescribeResponse(@JvmField val headers: Any, @JvmField val sessionDescription: Any)
