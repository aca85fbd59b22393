package app.options

/** A video player's options; none are read here. */
class PlayerOptions
