// Stand-in for Play services' connection result (a host): its status code.
package gmscommon

class ConnectResult(@JvmField val code: Int)
