package app.source

/** A media period of the playlist, by its period's uid. */
data class MediaPeriodId(@JvmField val periodUid: Any?)
