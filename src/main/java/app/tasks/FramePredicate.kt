package app.tasks

/** Says whether an ID3 frame, by the tag's major version and the frame id's bytes, is decoded. */
fun interface FramePredicate {
    /**
     * id0 to id3 are the frame id's bytes, in order.
     */
    fun evaluate(major: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean
}
