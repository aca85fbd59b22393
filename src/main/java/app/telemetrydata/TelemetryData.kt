package app.telemetrydata

/** One API call: method, status, timing and latency. */
class MethodInvocation(
    @JvmField val methodKey: Int,
    @JvmField val resultStatusCode: Int,
    @JvmField val connectionResultStatusCode: Int,
    @JvmField val startTimeMillis: Long,
    @JvmField val endTimeMillis: Long,
    @JvmField val callingModuleId: String?,
    @JvmField val callingEntryPoint: String?,
    @JvmField val serviceId: Int,
    @JvmField val latencyMillis: Int,
)

/** A batch of API calls to report. */
class TelemetryData(@JvmField val invocations: List<MethodInvocation>, @JvmField val telemetryConfigVersion: Int)

/** The API whose calls are reported. */
class TelemetryOptions(@JvmField val api: String)
