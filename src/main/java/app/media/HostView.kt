package app.media

import android.content.Context
import android.view.View
import app.input.CursorTarget

/** The view the Flutter content is shown in; it takes the mouse cursor the Dart side asks for. */
open class HostView(context: Context) : View(context), CursorTarget
