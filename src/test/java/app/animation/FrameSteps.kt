package app.animation

import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.animation.core.Animatable

/** A frame clock for the tests: frames 100 ms apart; keeps the value seen before each frame. */
class FrameSteps(private val animatable: Animatable<Float, *>) : MonotonicFrameClock {
    val values = mutableListOf<Float>()
    private var nanos = 0L

    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
        // The value is taken before the frame runs, so values holds each step's starting point.
        values.add(animatable.value)
        // Frame times start at 100 ms and grow by 100 ms, so animations finish in a few frames.
        nanos += 100_000_000L
        return onFrame(nanos)
    }
}
