package app.audiocallbacks

/** Told of an audio source's silence and errors. */
interface AudioSourceCallback
