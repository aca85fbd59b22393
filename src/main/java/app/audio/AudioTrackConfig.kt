package app.audio

/** The configuration an audio track was made with. */
class AudioTrackConfig
