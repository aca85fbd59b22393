package digest

import java.security.MessageDigest

/** A reusable [digest]. */
class DigestContainer(@JvmField val digest: MessageDigest)
