package channel

/** The channel a handler was bound with. */
class ChannelBinding
