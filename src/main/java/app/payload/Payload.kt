package app.payload

/** An in-app message to display. */
class Payload
