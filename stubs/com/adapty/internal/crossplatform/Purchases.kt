// Stand-in for the billing SDK's purchase call (a host): with no billing service here, every
// purchase is answered unpaid, unless a test sets [AdaptyCallHandler.result] itself.
package com.adapty.internal.crossplatform

import android.app.Activity

/** What a purchase is made with. */
class MakePurchaseArgs

class AdaptyCallHandler {
    /** The answer to a purchase. */
    @JvmField
    var result: Any? = UNPAID

    companion object {
        const val UNPAID = "unpaid"

        @JvmStatic
        fun c(activity: Activity, args: MakePurchaseArgs, callback: ResultCallback, handler: AdaptyCallHandler) =
            callback.invoke(handler.result)
    }
}
