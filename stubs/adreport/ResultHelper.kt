// Stand-in for the Google Mobile Ads SDK's report pings (a host): no server here, so each report
// is kept with its parameters.
package adreport

import android.util.Pair

object ResultHelper {
    @JvmField val reports = ArrayList<Pair<String, Map<String, String>>>()

    @JvmStatic
    fun report(context: Any?, action: String, vararg params: Pair<String, String>) {
        reports.add(Pair(action, params.associate { it.first to it.second }))
    }
}
