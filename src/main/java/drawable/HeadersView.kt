package drawable

import headers.Headers

/** The headers a request was built with. */
class HeadersView(@JvmField val headers: Headers)
