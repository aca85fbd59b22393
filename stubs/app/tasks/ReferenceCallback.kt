// Stand-in for a callback of the ads SDK's web bridge (a host): the reference it answers into.
package app.tasks

import java.util.concurrent.atomic.AtomicReference

class ReferenceCallback(@JvmField val reference: AtomicReference<*>, @JvmField val kind: Int)
