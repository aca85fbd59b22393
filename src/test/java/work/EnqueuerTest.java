/*
 * Checks that enqueueing a WorkRequest stores its WorkSpec row and one WorkTag row per tag. A
 * repeated enqueue of the same id stores nothing new and logs a warning. A failed store leaves the
 * operation in a Failure state with no rows written. The enqueue work runs on the manager's task
 * executor, and enqueueAndWait waits for it before the database is queried.
 */
package work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import app.bridge.WorkSpec;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import runner.EnqueueRunnable;
import workimpl.EnqueueOperation;

@RunWith(RobolectricTestRunner.class)
public class EnqueuerTest {

    /**
     * Tags go into a mutable HashSet because List.of rejects null, so a null tag can only be added
     * afterward, as the failure test does.
     */
    static WorkRequest request(String... tags) {
        WorkRequest request = new WorkRequest();
        request.workId = UUID.randomUUID();
        request.workSpec = new WorkSpec();
        request.tags = new HashSet<>(List.of(tags));
        return request;
    }

    private static void enqueueAndWait(WorkManagerImpl manager, WorkRequest request) throws Exception {
        manager.enqueue(request);
        // get blocks until the empty task has run; if the executor runs tasks in order, the
        // enqueue work has finished by then.
        manager.taskExecutor.submit(() -> { }).get();
    }

    @Test
    public void enqueue() throws Exception {
        WorkManagerImpl manager = new WorkManagerImpl();
        WorkRequest request = request("a", "b");
        enqueueAndWait(manager, request);

        String id = request.workId.toString();
        try (Cursor cursor = manager.workDatabase.sqliteDatabase.rawQuery("SELECT state FROM WorkSpec WHERE id=?", new String[] {id})) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(0));
        }
        assertEquals(2, DatabaseUtils.queryNumEntries(manager.workDatabase.sqliteDatabase, "WorkTag", "work_spec_id=?", new String[] {id}));
    }

    @Test
    public void enqueueOfEnqueuedWorkOnlyWarns() throws Exception {
        WorkManagerImpl manager = new WorkManagerImpl();
        WorkRequest request = request("a");
        enqueueAndWait(manager, request);
        // The second enqueue of the same id adds no row and logs the already-enqueued warning
        // naming that id.
        enqueueAndWait(manager, request);

        assertEquals(1, DatabaseUtils.queryNumEntries(manager.workDatabase.sqliteDatabase, "WorkSpec"));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag(EnqueueOperation.TAG).get(0);
        assertEquals("Already enqueued work ids (" + request.workId + ")", item.msg);
    }

    @Test
    public void failedStoreEndsInFailureAndStoresNothing() {
        WorkManagerImpl manager = new WorkManagerImpl();
        WorkRequest request = request("a");
        // A null tag makes the WorkTag insert fail with a constraint error.
        request.tags.add(null);
        EnqueueOperation operation = new EnqueueOperation(manager, List.of(request));
        new EnqueueRunnable(operation).run();

        assertTrue(((Failure) operation.state).cause instanceof SQLiteConstraintException);
        // No WorkSpec row remains either, so the store is undone as a whole.
        assertEquals(0, DatabaseUtils.queryNumEntries(manager.workDatabase.sqliteDatabase, "WorkSpec"));
    }
}
