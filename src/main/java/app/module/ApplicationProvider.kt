/*
 * Hands out the one Application it was given on every get call.
 */
package app.module

import android.app.Application
import app.inject.Provider

/** Provides the Application. */
class ApplicationProvider(private val application: Application) : Provider {
    override fun get(): Any = application
}
