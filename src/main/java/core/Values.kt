package core

import collect.FixedList

/** An RTSP OPTIONS reply: the methods the server supports, as codes (2 is DESCRIBE). */
class OptionsReply(@JvmField val supportedMethods: FixedList)

/** What owns a registry. */
interface RegistryOwner

/** The context of a request. */
class RequestContext

/** Two helpers that the permission handler is built with and does not keep. */
class HostBinding

/**
 * Has no members; an instance carries only its identity.
 */
class HostRegistrar
