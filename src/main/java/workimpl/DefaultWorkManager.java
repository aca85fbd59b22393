package workimpl;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import work.Enqueuer;

/**
 * The manager every Enqueuer is: work is stored in its own work database by one background thread.
 */
public abstract class DefaultWorkManager extends Enqueuer {
    /**
     * One thread, so submitted tasks run one at a time, in the order they were submitted.
     */
    public final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
    /**
     * Each manager builds its own database instance when it is constructed.
     */
    public final WorkDatabase workDatabase = new WorkDatabase_Impl();
}
