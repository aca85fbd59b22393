package app.core

/** Holds the application. */
class AppHolder(@JvmField val application: Any?)
