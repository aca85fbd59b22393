package app.measure

import app.dispatch2.MultiRoleHandler
import java.io.IOException
import java.util.concurrent.atomic.AtomicLong

/** Told when a network request ended, with its status code, error, body and headers. */
interface RequestListener {
    /**
     * The error, body and headers may each be null.
     */
    fun onRequestFailed(url: String, code: Int, error: IOException?, body: ByteArray?, headers: MutableMap<Any?, Any?>?)
}

/** Told how an upload of [rows] to [url] ended. */
fun interface UploadHandler {
    fun onUploadResult(done: Boolean, code: Int, error: IOException?, body: ByteArray?, url: String, rows: ArrayList<*>)
}

/** The measurement service whose API calls are reported. */
interface MeasurementService

/** Kind 0: once a report is logged, the reporter's last report time (its state) becomes [reportTime]. */
class ApiCallListener(private val reporter: MultiRoleHandler, private val reportTime: Long, private val kind: Int) : Runnable {
    /**
     * The cast throws ClassCastException unless the reporter's state is an AtomicLong.
     */
    override fun run() = (reporter.state as AtomicLong).set(reportTime)
}
