package media

/** Takes the SEI messages of one access unit, with its presentation time. */
fun interface SeiConsumer {
    /**
     * The type allows seiBuffer to be null.
     */
    fun consume(presentationTimeUs: Long, seiBuffer: ParsableBytes?)
}
