package app.textactions

import app.plugins.PendingResult

/** Lists the apps' text actions and runs one on a text. */
interface TextProcessor {
    /**
     * What the actions look like is up to the implementation; callers get them as Any?.
     */
    fun queryTextActions(): Any?

    fun processTextAction(id: String, text: String, readOnly: Boolean, result: PendingResult)
}
