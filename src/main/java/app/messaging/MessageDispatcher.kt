package app.messaging

/** The in-app messaging dispatcher that a provider hands out. */
class MessageDispatcher
