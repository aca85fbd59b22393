package app.audioprocessing

import android.media.AudioTrack
import app.audio.AudioProcessor
import app.dispatch2.MultiRoleHandler

/** Skips the silent parts of audio. */
class SilenceSkipper : AudioProcessor

/** An audio output through an AudioTrack. */
class AudioTrackSink

/** An offloaded AudioTrack's stream events, for the sink's handler. */
class StreamEventCallback(private val handler: MultiRoleHandler) : AudioTrack.StreamEventCallback()
