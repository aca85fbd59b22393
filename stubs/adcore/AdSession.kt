// Stand-in for the Google Mobile Ads SDK's ad session (a host): its metrics keep the latencies and
// events they are told.
package adcore

class AdSession {
    @JvmField val metrics = Metrics()

    class Metrics {
        @JvmField val latencies = ArrayList<Pair<Int, Long>>()
        @JvmField val events = ArrayList<List<Any?>>()

        fun recordLatency(eventType: Int, durationMs: Long) {
            latencies.add(eventType to durationMs)
        }

        fun recordEvent(eventType: Int, durationMs: Long, error: Any?, extra: Any?, detail: String?) {
            events.add(listOf(eventType, durationMs, error, extra, detail))
        }
    }
}
