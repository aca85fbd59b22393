/*
 * The result a string handler returns; SUCCESS is its only value.
 */
package app.support

enum class HandleResult {
    SUCCESS
}
