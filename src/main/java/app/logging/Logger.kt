package app.logging

/** The camera library's log. */
typealias Logger = CameraLog
