package app.maps

/** A reply map to the Dart side. */
class ResultMap(kind: Int) : HashMap<Any?, Any?>()
