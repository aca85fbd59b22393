package app.telemetry

import android.content.Context
import app.apisettings.ApiSettings
import app.telemetrydata.TelemetryData
import app.telemetrydata.TelemetryOptions
import java.util.concurrent.Executor

/**
 * Stand-in for Play services' telemetry logging client (a remote service): no upload; it keeps what
 * it was asked to log, and each log is done at once.
 */
class TelemetryClient(context: Context, api: Any, @JvmField val options: TelemetryOptions, settings: ApiSettings) {
    @JvmField
    val logged = ArrayList<TelemetryData>()

    fun log(data: TelemetryData): Logged {
        logged.add(data)
        return Logged()
    }

    /** A finished log: its listeners run at once on their executors. */
    class Logged {
        fun addListener(executor: Executor, listener: Runnable) = executor.execute(listener)
    }

    companion object {
        @JvmField
        val API = Any()
    }
}
