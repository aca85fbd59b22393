package extensions

import java.lang.reflect.Constructor

/** Finds the constructor of an extension's extractor; the extension may be missing from the app. */
fun interface ExtensionLoader {
    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    fun getConstructor(): Constructor<*>
}
