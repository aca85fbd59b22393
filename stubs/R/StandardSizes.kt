// Small replacement for obfuscated standard sizes (outside code; a package named R): only the
// member called.
package R

import android.util.Size

object StandardSizes {
    @JvmField
    val TARGET_SIZE = Size(720, 480)
}
