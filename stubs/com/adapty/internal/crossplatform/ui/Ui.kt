// Stand-in for the billing SDK's paywall UI (a host): no paywall is shown; the helper keeps the
// dialogs it is asked for.
package com.adapty.internal.crossplatform.ui

import android.app.Activity

open class AdaptyUiActivity : Activity()

class AdaptyUiDialog {
    interface Listener
}

class AdaptyUiDialogConfig

class CrossplatformUiHelper {
    @JvmField
    val dialogs = ArrayList<AdaptyUiDialogConfig>()

    companion object {
        @JvmStatic
        fun g(helper: CrossplatformUiHelper, listener: AdaptyUiDialog.Listener, config: AdaptyUiDialogConfig, activity: AdaptyUiActivity?) {
            helper.dialogs.add(config)
        }
    }
}
