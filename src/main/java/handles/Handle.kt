package handles

/** A subscription to an upstream source. */
interface Handle
