package prefs

import android.content.SharedPreferences
import java.util.ArrayDeque

/** A queue of strings kept in preferences under key, stored as each entry followed by separator. */
class PreferencesQueue(@JvmField val preferences: SharedPreferences, @JvmField val key: String, @JvmField val separator: String) {
    @JvmField val entries = ArrayDeque<String>()
}
