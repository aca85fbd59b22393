package work

/** An operation's states, under their other names. */
typealias Operation = State

/**
 * Aliases add no type: a Success is a SucceededState wherever either name is used.
 */
typealias SucceededState = Success

typealias FailedState = Failure

/** The dead-key combiner for key events. */
typealias CharacterCombiner = Logger2
