// Small replacement for an obfuscated media decoder-counters type (outside code): a lock only.
package P2

class ListenerEvent
