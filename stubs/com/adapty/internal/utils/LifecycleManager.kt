// Stand-in for the billing SDK's app lifecycle manager (a host): the step it posts only counts its
// runs, as no billing service is reached.
package com.adapty.internal.utils

class LifecycleManager {
    @JvmField
    var calls = 0

    companion object {
        @JvmStatic
        fun a(manager: LifecycleManager) {
            manager.calls++
        }
    }
}
