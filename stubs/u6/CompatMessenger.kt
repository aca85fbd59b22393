// Small replacement for an obfuscated messenger over a compat binder (outside code): holds the
// binder.
package u6

import android.os.IBinder

class CompatMessenger(@JvmField val binder: IBinder)
