package scarload

/** A SCAR load: the adapter that keeps the loaded ads, the request's info, and the ad it loads. */
abstract class LoadRequest(@JvmField val adapter: Any?, @JvmField val params: Any?, @JvmField val ad: Any?) : Runnable
