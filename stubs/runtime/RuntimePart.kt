// Stand-ins for the parts of the event upload runtime (a remote analytics upload service, not
// rebuilt): each holds what it was built from; no event is stored or sent. The upload scheduler
// keeps the keys it is asked to schedule, and runs the runtime's tasks on its executor.
package runtime

open class RuntimePart(vararg inputs: Any?) {
    @JvmField val inputs = inputs.toList()
}
