// Stand-in for the Google Mobile Ads SDK's request data (an ad host that can't be had here): no ad
// server is reached; each load made with the request is kept in loads, as [loader, ad unit or
// format, callback].
package request

class AdRequestData {
    @JvmField val loads = ArrayList<List<Any?>>()
}
