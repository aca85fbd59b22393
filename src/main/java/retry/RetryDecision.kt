package retry

/** Whether a failed load is tried again. */
class RetryDecision(@JvmField val retry: Boolean)
