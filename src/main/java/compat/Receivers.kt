/*
 * Registers broadcast receivers as exported through ContextCompat, so broadcasts from other apps
 * reach them as well as the app's own.
 */
package compat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

object Receivers {
    /** Registers [receiver] for broadcasts from other apps too. */
    @JvmStatic
    fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }
}
