package ui

/** A text input session of a composed text field. */
interface InputSession
