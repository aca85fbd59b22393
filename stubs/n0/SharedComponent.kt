// Small replacement for an obfuscated marker interface (outside code): no member is called.
package n0

interface SharedComponent
