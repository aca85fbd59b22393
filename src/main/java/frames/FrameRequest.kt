package frames

import coroutines.PendingContinuation

/** A caller waiting for the next frame. */
class FrameRequest(@JvmField val continuation: PendingContinuation)
