package keys

import java.security.MessageDigest

/** A cache key that feeds its identity into a digest. */
fun interface CacheKey {
    /**
     * Equal keys must feed the same bytes, or their digests differ.
     */
    fun updateDigest(digest: MessageDigest)
}
