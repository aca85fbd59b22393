package signals

import android.os.Bundle

/** A query-info request: its query, its JSON (or an override) and the extras to fill in. */
class QueryData(@JvmField val query: String?, @JvmField val json: String?, @JvmField val overrideJson: String?, @JvmField val extras: Bundle?)
