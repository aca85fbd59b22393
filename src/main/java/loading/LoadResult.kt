package loading

/** What an ad load gives back. */
class LoadResult
