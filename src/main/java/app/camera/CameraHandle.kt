package app.camera

/** A camera that streams to surfaces. */
interface CameraHandle
