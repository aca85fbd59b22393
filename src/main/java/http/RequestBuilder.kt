package http

import headers.Headers
import urls.Url

/** What an HTTP request is built from: its url and headers. */
class RequestBuilder(@JvmField var url: Url?, @JvmField var headers: Headers)
