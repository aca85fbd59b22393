// The bitmap pool under an obfuscated name (outside code's name for the project's own pool.BitmapPool).
package c5

typealias BitmapStore = pool.BitmapPool
