// Small replacements for obfuscated list-layout bookkeeping types (outside code): only the members
// called; records are pooled. The item holder is the app's recycler.ItemHolder.
package g4

import androidx.core.util.Pools

class FullSpanEntry(@JvmField var position: Int)

typealias ItemHolder = recycler.ItemHolder

/** A holder's info before and after a layout; flags 1 disappeared, 4 pre, 8 post. */
class HolderRecord {
    @JvmField
    var flags = 0
    @JvmField
    var preInfo: G2.HolderInfo? = null
    @JvmField
    var postInfo: G2.HolderInfo? = null

    companion object {
        @JvmField
        val pool = Pools.SimplePool<HolderRecord>(20)

        @JvmStatic
        fun obtain(): HolderRecord = pool.acquire() ?: HolderRecord()
    }
}
