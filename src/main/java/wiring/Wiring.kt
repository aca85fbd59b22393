package wiring

import android.content.Context
import app.measure.TaggedDelegate
import components.Component
import inject.InstanceProvider
import playcore.ContextHolder
import playcore.ReviewService
import playcore.ReviewSource

/** One part of the review component, from its [module] (a holder of the app's context): kind 1 a review source, else the context. */
class ProviderSwitch(private val module: TaggedDelegate, private val kind: Int) : InstanceProvider {
    /**
     * Kind 1 builds a new ReviewSource on every call. Any other kind casts the module's target, so
     * a target that is not a ContextHolder throws ClassCastException.
     */
    override fun provide(): Any? = if (kind == 1) ReviewSource() else (module.target as ContextHolder).context
}

/** The review component: the review service that [service] makes, on the context that [context] gives. */
class Binding(private val service: InstanceProvider, private val context: InstanceProvider, module: TaggedDelegate) : InstanceProvider {
    /**
     * Both providers are asked on every call, so each call builds a new ReviewManager. Either cast
     * throws if a provider hands back another type.
     */
    override fun provide(): Any = ReviewManager(service.provide() as ReviewService, context.provide() as Context)
}

class ReviewManager(@JvmField val service: ReviewService, @JvmField val context: Context) : Component()
