// Small replacement for an obfuscated holder of the shrinker's static helpers, placed in the billing
// library's package (outside code; no billing here): only the members called.
package com.google.android.gms.internal.play_billing

import android.os.Bundle

object c0_2 {
    /** Puts [value] in [bundle] under [key], when there is a value. */
    @JvmStatic
    fun r(key: Any, bundle: Bundle, value: String?) {
        if (value != null) bundle.putString(key.toString(), value)
    }
}
