package displaycallbacks

/** The shared services that each displayed message's callbacks use. */
class CallbacksFactory(
    @JvmField val impressionStore: Any?,
    @JvmField val clock: Any?,
    @JvmField val schedulers: Any?,
    @JvmField val rateLimiter: Any?,
    @JvmField val rateLimit: Any?,
    @JvmField val campaignCache: Any?,
    @JvmField val metricsLogger: Any?
)

/** The callbacks of one displayed message: the shared services, the message and its trigger. */
class MessageDisplayCallbacks(
    @JvmField val impressionStore: Any?,
    @JvmField val clock: Any?,
    @JvmField val schedulers: Any?,
    @JvmField val rateLimiter: Any?,
    @JvmField val rateLimit: Any?,
    @JvmField val campaignCache: Any?,
    @JvmField val metricsLogger: Any?,
    @JvmField val message: Any?,
    @JvmField val triggeringEvent: String?
)
