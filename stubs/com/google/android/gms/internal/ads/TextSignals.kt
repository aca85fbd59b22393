// Small replacements for the ads SDK's text hashing helpers (obfuscated names, outside code): a
// polynomial hash of a run of words (gb_2 splits the words), and a queue that keeps the largest hashes.
package com.google.android.gms.internal.ads

import java.nio.ByteBuffer
import java.util.PriorityQueue

/** Writes a hash as its low [kind] * 2 bytes, big-endian. */
class O5_2(private val kind: Int) {
    fun o1(hash: Any?): ByteArray {
        val bytes = ByteBuffer.allocate(8).putLong(hash as Long).array()
        return bytes.copyOfRange(8 - kind * 2, 8)
    }
}

/** A hash [b] of a phrase of [words] words. */
class P5_2(@JvmField val b: Long, @JvmField val phrase: String, @JvmField val words: Int)

/** Kind 5: entries by hash, smallest first. */
class b_2(private val kind: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?) = (first as P5_2).b.compareTo((second as P5_2).b)
}

object gf {
    private const val MODULUS = 1073807359L
    private const val BASE = 16785407L

    /** [base] to the power [exponent], modulo the hash modulus. */
    @JvmStatic
    fun c(exponent: Int, base: Long): Long {
        var result = 1L
        repeat(exponent) { result = result * base % MODULUS }
        return result
    }

    /** The hash of the first [count] words: each word's hash, offset by 2^31 - 1, as a digit in base 16785407. */
    @JvmStatic
    fun x(count: Int, words: Array<String>): Long {
        var hash = 0L
        for (i in 0 until count) hash = (hash * BASE % MODULUS + (2147483647L + gb_2.a(words[i])) % MODULUS) % MODULUS
        return hash
    }

    @JvmStatic
    fun n(words: Array<String>, start: Int, count: Int) = words.copyOfRange(start, start + count).joinToString(" ")

    /** Adds the hash unless [queue] has it, then drops the smallest while more than [capacity] are kept. */
    @JvmStatic
    fun u(capacity: Int, hash: Long, phrase: String, count: Int, queue: PriorityQueue<Any?>) {
        if (queue.any { (it as P5_2).b == hash }) return
        queue.add(P5_2(hash, phrase, count))
        while (queue.size > capacity) queue.poll()
    }
}
