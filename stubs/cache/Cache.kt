// Stand-ins for the Google Mobile Ads SDK's preload cache (an ad host that can't be had here): the
// store reads its entries from SharedPreferences; the loader reaches no ad server and keeps the
// preloads it is asked for; the reporter keeps the queues it is given.
package cache

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.internal.ads.Tk
import com.google.android.gms.internal.ads.id
import wrap.ContextHolder
import java.util.ArrayDeque

class CacheStore(private val preferences: SharedPreferences) {
    @JvmField val lock = Any()
    @JvmField val entries = HashSet<String>()

    fun refresh() = synchronized(lock) {
        entries.clear()
        entries.addAll(preferences.all.keys)
    }
}

class CacheRequest(@JvmField val context: Context, @JvmField val store: CacheStore, private val disabled: Boolean) {
    fun isDisabled() = disabled
}

class CacheLoader {
    @JvmField val preloads = ArrayList<List<Any?>>()

    fun preload(context: ContextHolder, listener: id, extra: Any?) {
        preloads.add(listOf(context, listener, extra))
    }
}

class QueueReporter {
    @JvmField val reports = ArrayList<List<Any>>()

    fun report(target: Tk, queue: ArrayDeque<*>, label: String) {
        reports.add(listOf(target, queue.toList(), label))
    }
}
