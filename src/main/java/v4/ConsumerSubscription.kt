package v4

import java.lang.reflect.Method

/** A Consumer proxy added to a component; dispose removes that same proxy again. */
class ConsumerSubscription(private val removeMethod: Method, private val component: Any, private val proxy: Any) {
    fun dispose() {
        removeMethod.invoke(component, proxy)
    }
}
