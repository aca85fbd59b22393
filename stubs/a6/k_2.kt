// Stand-in for the ads SDK's runtime singleton (a host; obfuscated name): the request-agent key [k]
// and the exception reporter [h], adsinternal.AdServices' one.
package a6

class k_2 {
    @JvmField
    val k = "request_agent"

    @JvmField
    val h = adsinternal.AdServices.INSTANCE.reporter

    companion object {
        @JvmField
        val C = k_2()
    }
}
