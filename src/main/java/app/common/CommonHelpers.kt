/*
 * String-building shortcuts, and a step that builds a format and hands it to a track output.
 */
package app.common

import app.media.FormatBuilder
import app.trackoutput.TrackOutput

object CommonHelpers {
    /**
     * A null text is appended as "null", as StringBuilder.append does.
     */
    @JvmStatic
    fun newBuilder(text: String?) = StringBuilder().append(text)

    @JvmStatic
    fun newBuilderWith(text: String?, end: String) = StringBuilder().append(text).append(end)

    @JvmStatic
    fun join(a: String, b: String, c: String) = a + b + c

    /** Hands the built format to [output]. */
    @JvmStatic
    fun emitFormat(builder: FormatBuilder, output: TrackOutput) = output.format(builder.build())
}
