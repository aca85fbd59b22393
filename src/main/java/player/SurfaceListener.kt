package player

/** Listens on a video surface for its player. */
class SurfaceListener(@JvmField val player: VideoPlayer)
