package app.dispatch

import app.concurrent.ResultHandle
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService

/** Work to run, and what it computes. */
class TaskRequest(@JvmField val work: Callable<*>)

/** A request's settings, as the processor it is submitted to reads them. */
class RequestConfig

/** Runs each request's work on the executor it is given; the result or the failure goes to the handle. */
class TaskRunner {
    /**
     * The work runs on executor. With a null handle, its result or failure is dropped.
     */
    fun execute(request: TaskRequest, executor: ExecutorService, handle: ResultHandle?) = executor.execute {
        try {
            val result = request.work.call()
            handle?.set(result)
        } catch (e: Exception) {
            handle?.setException(e)
        }
    }
}

/** Kind 29 tells an audio sink's listener that a track was released. */
typealias TaskDispatch = processing.DispatchRunnable
