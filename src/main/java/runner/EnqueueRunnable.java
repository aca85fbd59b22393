/*
 * Each request of an enqueue operation is written into the work database's WorkSpec and WorkTag
 * tables, and the outcome is recorded on the operation itself. The operation supplies both the
 * manager whose database is used and the requests. The result is left in the operation's enqueued
 * flag and state fields for other code to read.
 */
package runner;

import androidx.work.impl.WorkDatabase;

import work.Failure;
import work.State;
import work.WorkRequest;
import workimpl.EnqueueOperation;

/**
 * Stores the operation's work specs and tags in one transaction, then ends the operation in
 * SUCCESS, or in FAILURE with the cause.
 */
public final class EnqueueRunnable implements Runnable {
    private final EnqueueOperation operation;

    public EnqueueRunnable(EnqueueOperation operation) {
        this.operation = operation;
    }

    @Override
    public void run() {
        WorkDatabase database = operation.manager.workDatabase;
        // Any throwable ends as a Failure rather than escaping run, including one from beginning
        // or ending the transaction.
        try {
            database.beginTransaction();
            try {
                for (WorkRequest request : operation.requests) {
                    String id = request.workId.toString();
                    database.sqliteDatabase.execSQL("INSERT INTO WorkSpec (id, state) VALUES (?, ?)", new Object[] {id, request.workSpec.state});
                    for (Object tag : request.tags) {
                        database.sqliteDatabase.execSQL("INSERT INTO WorkTag (tag, work_spec_id) VALUES (?, ?)", new Object[] {tag, id});
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                // Unless setTransactionSuccessful was reached, endTransaction rolls back, so a
                // failure partway stores no specs or tags.
                database.endTransaction();
            }
            // Reached only when the transaction ended without throwing; enqueued is left untouched
            // on failure.
            operation.enqueued = true;
            operation.state = State.SUCCESS;
        } catch (Throwable error) {
            operation.state = new Failure(error);
        }
    }
}
