/*
 * Gives app.camerax.channel.ChannelResult a local name in this package.
 */
package app.replies

typealias NoOpReply = app.camerax.channel.ChannelResult
