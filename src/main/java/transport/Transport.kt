package transport

import rpc.CallMetadata
import rpc.CallStatus
import java.util.IdentityHashMap
import java.util.concurrent.ScheduledExecutorService

/** How far a call got before it closed. */
enum class RpcProgress { PROCESSED, REFUSED, DROPPED }

interface StreamListener {
    fun closed(status: CallStatus, progress: RpcProgress, metadata: CallMetadata)
}

/** A client stream; its listener is told once that it closed. */
open class ClientStreamBase(@JvmField val listener: StreamListener) {
    @JvmField var listenerClosed = false

    fun closeListener(status: CallStatus, progress: RpcProgress, metadata: CallMetadata) {
        if (!listenerClosed) {
            listenerClosed = true
            listener.closed(status, progress, metadata)
        }
    }
}

/** A stream that retries its call; its listener is told once that it closed. */
class RetryingStream(@JvmField val listener: StreamListener) {
    @JvmField var listenerClosed = false
}

/** A resource shared by its users, and made anew once the last one released it. */
interface Releasable {
    fun close(instance: Any?)
}

/** The use count of a shared instance. */
class ActiveCounter {
    @JvmField var refCount = 0
}

/** The shared instances, by resource, and the executor that releases them. */
class ExecutorPool(@JvmField var executor: ScheduledExecutorService?) {
    @JvmField val instances = IdentityHashMap<Releasable, ActiveCounter>()
}
