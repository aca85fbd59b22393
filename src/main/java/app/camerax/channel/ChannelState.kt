package app.camerax.channel

object ChannelState {
    @JvmField
    val status: Any = Unit
}
