// Small replacement for an obfuscated callback type (outside code): a marker, as only stored.
package X7

interface Callback
