package network

import android.net.ConnectivityManager

/** The platform's connectivity service. */
class Connectivity(@JvmField val manager: ConnectivityManager)
