package app.ads

/** The context ads are requested in. */
class AdContext
