package init

/** What the measurement starts with: the host's [initData] (a U_2, or null) and [startTime]. */
class InitParams(@JvmField val initData: Any?, @JvmField val startTime: Long)
