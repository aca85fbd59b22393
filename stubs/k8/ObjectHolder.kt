// Small replacement for an obfuscated reference holder (outside code): only the member called.
package k8

class ObjectHolder {
    @JvmField
    var value: Any? = null
}
