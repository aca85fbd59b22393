package threading

/**
 * The state a thread-context fold carries from element to element; ContextCombiner's last kind hands
 * it on as it is.
 */
class ThreadState
