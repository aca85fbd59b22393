package http2

/** The HTTP/2 settings that frame logs name, with their ids. */
enum class Setting(@JvmField val id: Int) {
    /**
     * Each id is the value that HTTP/2 uses for that setting on the wire.
     */
    HEADER_TABLE_SIZE(1),
    ENABLE_PUSH(2),
    MAX_CONCURRENT_STREAMS(3),
    INITIAL_WINDOW_SIZE(4),
    MAX_FRAME_SIZE(5),
    MAX_HEADER_LIST_SIZE(6),
}
