// Stand-in for the ads SDK's runtime singleton (a host; obfuscated name): the request-agent key [k]
// and the exception reporter [h], which keeps what it is told.
package a6

class k_2 {
    @JvmField
    val k = "request_agent"

    @JvmField
    val h = ExceptionReporter()

    companion object {
        @JvmField
        val C = k_2()
    }
}

class ExceptionReporter {
    @JvmField
    val reported = ArrayList<Pair<String, Throwable>>()

    fun i(tag: String, error: Throwable) {
        reported.add(tag to error)
    }
}
