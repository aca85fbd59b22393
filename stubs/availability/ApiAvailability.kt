// Stand-in for Google API availability (Play services are a host that can't be had here): held only.
package availability

class ApiAvailability private constructor() {
    companion object {
        @JvmField
        val INSTANCE = ApiAvailability()
    }
}
