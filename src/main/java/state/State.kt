package state

/**
 * A state that listeners are told of.
 */
sealed class State
