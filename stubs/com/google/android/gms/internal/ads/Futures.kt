// Small replacements for the ads SDK's future helpers (outside code, obfuscated names), on Guava's
// futures; bc is the flags refresh's step after the server answered: it notes the time.
package com.google.android.gms.internal.ads

import android.content.SharedPreferences
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor

object tw {
    @JvmField val Y: ListenableFuture<*> = Futures.immediateFuture(null)
}

object ws {
    @JvmStatic
    fun L(future: ListenableFuture<*>, function: bc, executor: Executor): ListenableFuture<*> =
        Futures.transform(future as ListenableFuture<Any?>, function, executor)
}

object sd {
    @JvmField val g: Executor = MoreExecutors.directExecutor()
}

class bc(private val owner: ads.bridge.AdTaskHandler, private val kind: Int) : com.google.common.base.Function<Any?, Any?> {
    override fun apply(flags: Any?): Any? {
        (owner.extra as SharedPreferences).edit().putLong("js_last_update", System.currentTimeMillis()).apply()
        return flags
    }
}
