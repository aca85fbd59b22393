/*
 * Lets code in this package name lists.ListWrapping as LongCodec.
 */
package app.codec

typealias LongCodec = lists.ListWrapping
