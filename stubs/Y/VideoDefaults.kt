// Small replacement for obfuscated video defaults (outside code): only the member called.
package Y

import android.util.Range

object VideoDefaults {
    @JvmField
    val BITRATE_RANGE: Range<Int> = Range(1, Int.MAX_VALUE)
}
