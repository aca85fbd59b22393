package v4

import callbacks.ConsumerCallback
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.jvm.internal.e_2

/**
 * Answers the calls on a java.util.function.Consumer proxy: accept hands its value, checked against
 * valueClass, to the callback; equals and hashCode go by identity.
 */
class ConsumerHandler(private val valueClass: e_2, private val callback: ConsumerCallback) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? = when (method.name) {
        "accept" -> {
            callback.accept(valueClass.jClass.cast(args!![0]))
            null
        }
        "equals" -> proxy === args!![0]
        "hashCode" -> System.identityHashCode(proxy)
        else -> throw UnsupportedOperationException("Unexpected call: $method")
    }
}
