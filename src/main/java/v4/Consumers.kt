package v4

import callbacks.ConsumerCallback
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.jvm.internal.ClassReference

/** Answers a java.util.function.Consumer proxy: accept hands its value, of valueClass, to the callback. */
class ConsumerHandler(private val valueClass: ClassReference, private val callback: ConsumerCallback) : InvocationHandler {
    /**
     * equals and hashCode go by identity, so the remove call in dispose finds this exact proxy;
     * accept throws ClassCastException on a value not of valueClass.
     */
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? = when (method.name) {
        "accept" -> callback.accept(valueClass.jClass.cast(args!![0]))
        "equals" -> proxy === args!![0]
        "hashCode" -> System.identityHashCode(proxy)
        else -> throw UnsupportedOperationException(method.toString())
    }
}

/** A Consumer proxy added to a component; dispose removes that same proxy again. */
class ConsumerSubscription(private val removeMethod: Method, private val component: Any, private val proxy: Any) {
    fun dispose() {
        removeMethod.invoke(component, proxy)
    }
}
