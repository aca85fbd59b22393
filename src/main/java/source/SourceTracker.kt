package source

import app.bridge.MultiTypeHandler
import loader.Loadable

/** A media source's load: a loadable of its data. */
class SourceLoadable : Loadable

/** Follows a media source's loads through [handler] until the source is released. */
class SourceTracker(@JvmField val handler: MultiTypeHandler?) {
    /**
     * Starts false; once true, the source's loads are no longer followed.
     */
    @JvmField
    var released = false
}
