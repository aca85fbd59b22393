package app.trackoutput

import app.media.Format

/** Where one track's format and samples go. */
interface TrackOutput {
    fun format(format: Format)
}

/** Makes the outputs of an extractor's tracks. */
interface ExtractorOutput {
    /**
     * Returns the output that the track with this id writes to.
     */
    fun track(id: Int, type: Int): TrackOutput
}
