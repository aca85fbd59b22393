package app.dispatch

import android.content.Context

/**
 * A database's configuration: its context, name and open callback, and whether it lives in the
 * no-backup directory ([flag]); [flags] are the shipped build's default-argument mask.
 */
class ConfigHolder(@JvmField val context: Context?, @JvmField val name: String?, @JvmField val callback: Any?, @JvmField val flag: Boolean, @JvmField val flags: Int)
