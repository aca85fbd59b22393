package executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Runs file and other blocking work on its own threads. */
class IoExecutor : Executor {
    /**
     * Threads are made as needed and reused once idle, each named "CameraX-io".
     */
    private val pool = Executors.newCachedThreadPool { Thread(it, "CameraX-io") }

    override fun execute(command: Runnable) = pool.execute(command)
}
