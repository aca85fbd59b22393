package request

import com.google.android.gms.internal.ads.He
import consent.ActivityCallback
import futures.ResultFuture

/** How consent information is requested: the debug settings and the under-age flag. */
class RequestParameters(@JvmField val debugSettings: He?, @JvmField val consentFlag: Boolean)

/** A consent source: a future of its result, and the form handed to an activity. */
interface FutureSource {
    fun toFuture(): ResultFuture

    fun attachListener(callback: ActivityCallback)
}
