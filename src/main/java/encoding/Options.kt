package encoding

/** The options an image is encoded or decoded with. */
class Options
