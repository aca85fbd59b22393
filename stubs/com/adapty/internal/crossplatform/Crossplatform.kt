// Stand-in for the billing SDK's cross-platform layer (a service that can't be had here): the
// Activity in front, file locations, and result callbacks.
package com.adapty.internal.crossplatform

import android.app.Activity
import com.adapty.utils.FileLocation

interface ActivityProvider {
    fun invoke(): Activity

    companion object {
        /** The Activity in front, as its host last set it. */
        @JvmStatic
        var current: Activity? = null

        fun a(): Activity = current ?: throw IllegalStateException("No Activity in front")
    }
}

class CrossplatformHelper {
    companion object {
        fun a(path: String): FileLocation = FileLocation(path)
    }
}

interface FileLocationTransformer {
    fun invoke(path: String): FileLocation
}

interface ResultCallback {
    fun invoke(result: Any?)
}
