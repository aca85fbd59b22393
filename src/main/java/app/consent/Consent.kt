package app.consent

import android.app.Application
import app.ads.AdContext

/** Makes a service when it is first asked for. */
interface ServiceFactory {
    fun createService(): Any?
}

/** A service of the application. */
class ApplicationService(@JvmField val application: Application)

/** The consent service of an ad context, from [source]. */
class ConsentService(@JvmField val context: AdContext, @JvmField val source: Any)

object ConsentDefaults {
    /** Where consent services come from unless another source is named. */
    @JvmField
    val SOURCE: Any = "default"
}

object ConsentChecks {
    @JvmStatic
    fun check(source: Any?) {
        // Throws IllegalArgumentException with "No consent source" when source is null.
        requireNotNull(source) { "No consent source" }
    }
}

/**
 * Whether consent is being collected. [sharedState] is the store of consent states, and
 * [activeKeys] the keys of those in use (all of them when null).
 */
class ConsentController {
    /**
     * Starts true, so collecting is on until setActive(false) or unbindAll.
     */
    @JvmField
    var active = true

    /**
     * Each controller gets its own store.
     */
    @JvmField
    var sharedState: Any? = app.state.StateStore()

    @JvmField
    var activeKeys: Any? = null

    fun setActive(active: Boolean) {
        this.active = active
    }

    /** Stops collecting from every source. */
    fun unbindAll() = setActive(false)
}
