package jobs

import android.os.Bundle
import app.measure.ClientContext
import com.google.android.gms.internal.measurement.L_2
import measure.MeasurementConnector
import measure.MeasurementRuntime
import java.util.concurrent.atomic.AtomicReference

/**
 * Asks the connected service for the conditional user properties of (origin, name). Kind 3 puts
 * them in the reference and wakes its waiters; kind 4 sends them to the receiver under "r". With
 * no service the answer is an empty list. The flag is false wherever this is built and changes
 * nothing.
 */
class RegistrationTask private constructor(
    private val connector: MeasurementConnector,
    private val reference: AtomicReference<Any?>?,
    private val origin: String?,
    private val name: String?,
    private val context: ClientContext,
    private val receiver: L_2?,
    private val kind: Int,
) : Runnable {
    /**
     * Kind 3 form: the answer goes into reference and receiver stays null. The flag is ignored.
     */
    constructor(connector: MeasurementConnector, reference: AtomicReference<Any?>, origin: String?, name: String?, context: ClientContext, kind: Int, flag: Boolean) :
        this(connector, reference, origin, name, context, null, kind)

    /**
     * Kind 4 form: the answer goes to receiver and reference stays null. The flag is ignored.
     */
    constructor(connector: MeasurementConnector, origin: String?, name: String?, context: ClientContext, receiver: L_2, kind: Int, flag: Boolean) :
        this(connector, null, origin, name, context, receiver, kind)

    override fun run() {
        val runtime = connector.runtime as MeasurementRuntime
        val service = connector.service
        val properties = ArrayList<Any?>()
        if (service == null) {
            runtime.logger.error.log(origin, name, "Failed to get conditional properties; not connected to service")
        } else {
            // A null answer from the service counts as no properties, so waiters always get a
            // list, never null.
            properties.addAll(service.getConditionalUserProperties(origin, name, context) ?: emptyList<Any?>())
            // Each answered call restarts the idle countdown, so the connection stays up for
            // another IDLE_MILLIS.
            connector.resetIdleTimer()
        }
        // Every kind other than 3 takes the receiver path. A kind-3 task without a reference, or
        // another kind without a receiver, throws at the !!.
        if (kind == 3) {
            // The value is set and waiters are notified under the reference's own monitor. A
            // waiter that checks it under the same lock cannot miss the wake-up.
            synchronized(reference!!) {
                reference.set(properties)
                (reference as Object).notifyAll()
            }
        } else {
            runtime.utils.send(receiver!!, Bundle().apply { putSerializable("r", properties) })
        }
    }
}
