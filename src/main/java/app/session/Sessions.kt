package app.session

import app.session.control.SessionControl

/** A session and its [controller]. */
class SessionHolder(@JvmField val controller: SessionControl)
