// Small replacement for an obfuscated Play services type (outside code): nothing of it is used.
package v6

class b_2
