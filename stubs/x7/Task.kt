// Small replacement for an obfuscated task interface (outside code): only the member called.
package x7

interface Task {
    fun addCompletionHandler(handler: (Throwable?) -> Unit)
}
