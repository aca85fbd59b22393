/*
 * An empty class: it declares no fields, methods or constructor parameters.
 */
package app.util

class EmojiSpanFactory
