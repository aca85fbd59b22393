/*
 * Collects a backend, a priority and extras, then builds a SendContext from them.
 */
package contexts

import runtime.SendContext
import transport.Priority

class SendContextBuilder {
    private var backend: String? = null
    var priority: Priority? = null
    var extras: ByteArray? = null

    fun setBackend(name: String) {
        backend = name
    }

    /**
     * Throws NullPointerException if the backend or the priority was never set.
     */
    fun build() = SendContext(backend!!, extras, priority!!)
}
