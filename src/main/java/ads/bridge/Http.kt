package ads.bridge

import java.net.URI

/** A request's headers as name and value pairs; kind and flag tag the merged builder, unused here. */
class HeaderBuilder(kind: Int, flag: Boolean) {
    @JvmField val namesAndValues = ArrayList<String>()

    /**
     * Names sit at even indexes, each followed by its value; names match ignoring case.
     */
    fun removeAll(name: String) {
        var i = 0
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i], ignoreCase = true)) {
                // Removes the name and its value together; i stays put because the next pair
                // shifts into its place.
                namesAndValues.subList(i, i + 2).clear()
            } else {
                i += 2
            }
        }
    }
}

/** A request's body. */
abstract class Body

/** An http or https URL. */
class Url(@JvmField val uri: URI) {
    override fun toString() = uri.toString()
}

class UrlBuilder {
    private var uri: URI? = null

    /** Reads input, resolved against base when given; only http and https URLs with a host are taken. */
    fun parse(base: Url?, input: String) {
        val uri = if (base == null) URI.create(input) else base.uri.resolve(input)
        // A relative input with no base has a null scheme and fails here.
        require(uri.scheme == "http" || uri.scheme == "https") { "Expected URL scheme 'http' or 'https' but was '${uri.scheme}'" }
        require(!uri.host.isNullOrEmpty()) { "Invalid URL host: \"$input\"" }
        this.uri = uri
    }

    fun build() = Url(checkNotNull(uri) { "url == null" })
}

/** A request as its builder had it when built. */
class HttpRequest(builder: AdTaskHandler) {
    @JvmField val url = builder.target as Url
    @JvmField val method = builder.payload as String
    @JvmField val headers = builder.extra as HeaderBuilder
    @JvmField val body = builder.queue as Body?
    @JvmField val tags = builder.state as Map<*, *>
}
