package runtime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.measure.ConsentManager

object ThreadChecks {
    /**
     * True only on the main looper's thread; a thread with no looper gives false.
     */
    @JvmStatic
    fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()
}

/** Told that trigger URIs or upload batches are there: the pending triggers go to the service. */
class MeasurementReceiver(private val manager: ConsentManager) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        manager.logger.verbose.log(intent.action, "App receiver called with action")
        // Other actions are only logged.
        if (intent.action == "com.google.android.gms.measurement.TRIGGERS_AVAILABLE") {
            // The triggers are processed on the scheduler, not on the receiver's thread.
            manager.scheduler.post { manager.consentRequest.processTriggers() }
        }
    }
}
