package operators

import handles.Handle
import java.util.concurrent.atomic.AtomicReference

/** A single's upstream subscription, set once. */
class SingleSubscription : AtomicReference<Handle?>()

/** A maybe's upstream subscription, replaced as it changes. */
class MaybeSubscription : AtomicReference<Handle?>()
