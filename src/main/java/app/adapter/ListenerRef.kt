package app.adapter

import app.tasks.RequestListener

/** A request listener's registration. */
class ListenerRef(@JvmField val listener: RequestListener?)
