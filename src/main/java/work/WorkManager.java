package work;

import workimpl.DefaultWorkManager;

/**
 * The manager the program uses (WorkManagerImpl); a DefaultWorkManager, as Enqueuer requires.
 */
public abstract class WorkManager extends DefaultWorkManager {
}
