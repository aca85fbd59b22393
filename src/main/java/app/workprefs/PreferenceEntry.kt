package app.workprefs

// PROVISIONAL until issue 14's preference is merged.
class PreferenceEntry(@JvmField val value: Int, @JvmField val key: String)
