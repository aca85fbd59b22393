package actions

/** Decides whether an error completes a completable (it is only required to exist). */
interface CompleteAction
