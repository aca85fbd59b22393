package app.recorder.setup

import app.recorder.VideoSetup
import java.util.concurrent.Executor

/** A video setup to retry, on [executor]. */
class SetupTask(@JvmField val videoSetup: VideoSetup, @JvmField val executor: Executor)
