// Stand-in for Play services' object wrapper (outside code): holds a context for a binder call.
package wrap

import android.content.Context

class ContextHolder(@JvmField val context: Context)
