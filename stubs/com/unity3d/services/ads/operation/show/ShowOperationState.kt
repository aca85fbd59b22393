// Stand-in for the Unity ads SDK's show operation (a host): the step it posts only counts its runs.
package com.unity3d.services.ads.operation.show

class ShowOperationState {
    @JvmField
    var calls = 0

    companion object {
        @JvmStatic
        fun a(state: ShowOperationState) {
            state.calls++
        }
    }
}
