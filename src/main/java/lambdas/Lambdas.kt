package lambdas

import app.platform.MultiHandler
import futures.ResultFuture
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.n_2
import java.util.concurrent.atomic.AtomicReference
import messaging.CallHandler
import messaging.ChannelCall
import providers.Deferred

/**
 * Kind 2: takes a deferred component's value into the handler's reference once it is available.
 * Kind 11: completes a future with the handler's first.
 */
class BoundAction(private val handler: MultiHandler, private val kind: Int) : Deferred.Handler<Any?> {
    /**
     * handler.second must be an AtomicReference, or this throws ClassCastException. The provider
     * is stored as is.
     */
    override fun handle(provider: Any?) {
        @Suppress("UNCHECKED_CAST")
        (handler.second as AtomicReference<Any?>).set(provider)
    }

    /**
     * Uses handler.first as it is when this runs, not when the future is read.
     */
    fun complete(future: ResultFuture) = future.set(handler.first)
}

/** Kind 18, "flutter/platform_views_2": hands the calls to the controller in the handler's second. */
class BoundHandler(private val handler: MultiHandler, private val kind: Int) : CallHandler {
    /**
     * handler.second must be an n_2. The call and result are rewrapped in the Flutter types before
     * they are passed on.
     */
    override fun onMethodCall(call: ChannelCall, result: MethodChannel.Result) =
        (handler.second as n_2).onMethodCall(io.flutter.plugin.common.MethodCall(call.method, call.arguments), flutterchannels.MethodChannel.Answer(result))
}
