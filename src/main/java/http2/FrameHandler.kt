package http2

/** Reads and writes HTTP/2 frames; its frame log is the logger named after this class. */
class FrameHandler
