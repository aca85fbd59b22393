package app.inject

/** Makes a fresh copy of what it provides. */
fun interface CopyProvider {
    /**
     * Each call returns a new object, not one handed out before.
     */
    fun copy(): Any
}

/** The client a copied display holds. */
class ProvidedClient

/** The settings a copied display holds. */
class ProvidedSettings
