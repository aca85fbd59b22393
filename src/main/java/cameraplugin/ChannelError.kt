package cameraplugin

/** An error that the Dart side reported, or that is reported to it: code, message and details. */
class ChannelError(@JvmField val code: String, override val message: String?, @JvmField val details: Any?) : Throwable(message)
