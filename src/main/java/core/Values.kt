package core

import collect.ImmutableSeq

/** An RTSP OPTIONS reply: the methods the server supports, as codes (2 is DESCRIBE). */
class OptionsReply(@JvmField val supportedMethods: ImmutableSeq)

/** A registry of the given kind. */
class Registry(@JvmField val kind: Int)

/** What owns a registry. */
interface RegistryOwner

/** The context of a request. */
class RequestContext

/** Two helpers that the permission handler is built with and does not keep. */
class HostBinding

class HostRegistrar
