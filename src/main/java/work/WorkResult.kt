package work

/** A worker's result: run it again later. */
class WorkResult
