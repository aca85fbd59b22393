package segment

/** The URI of a media segment. */
class SegmentUri
