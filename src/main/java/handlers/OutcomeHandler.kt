/*
 * A single-method callback that takes an Outcome, so a lambda can implement it.
 */
package handlers

import outcome.Outcome

fun interface OutcomeHandler {
    fun handle(outcome: Outcome)
}
