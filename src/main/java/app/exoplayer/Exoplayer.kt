package app.exoplayer

import app.shared.MediaPeriodQueueTracker
import app.source.MediaPeriodId

/** The player: its timeline and the period it plays now. */
class PlayerImpl(private val timeline: Any?, @JvmField var currentPeriod: MediaPeriodId?) {
    fun getCurrentTimeline() = timeline
}

/** Collects a player's analytics events, with the queue of its media periods. */
class AnalyticsCollector(@JvmField val player: PlayerImpl) {
    /**
     * One tracker per collector, made when the collector is built.
     */
    @JvmField
    val queueTracker = MediaPeriodQueueTracker()
}

/** Hands the player's queue changes to [analyticsCollector]. */
class AnalyticsForwarder(@JvmField val analyticsCollector: AnalyticsCollector)
