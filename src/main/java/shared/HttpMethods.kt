/*
 * Decides whether an HTTP method may carry a request body: any method but GET and HEAD.
 */
package shared

object HttpMethods {
    @JvmStatic
    fun permitsRequestBody(method: String) = method != "GET" && method != "HEAD"
}
