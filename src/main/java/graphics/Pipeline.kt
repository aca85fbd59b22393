package graphics

/** Produces images for a consumer. */
interface Producer

/** Takes the images a producer gives. */
interface Consumer
