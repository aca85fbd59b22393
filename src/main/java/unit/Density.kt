package unit

/** The screen density that sizes are converted with. */
interface Density
