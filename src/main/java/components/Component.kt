package components

/** A component that a provider gives. */
open class Component
