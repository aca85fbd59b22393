package store

/** Registered entries by key. */
class Registry : HashMap<Any?, Any?>()
