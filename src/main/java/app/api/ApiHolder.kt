package app.api

/** The instance manager's finalization callback (kind 28): the Dart side's API in target. */
typealias ApiHolder = widgets.TaggedCallback
