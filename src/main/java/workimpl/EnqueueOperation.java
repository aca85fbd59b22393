package workimpl;

import android.database.DatabaseUtils;

import com.google.android.gms.internal.measurement.M1_2;

import java.util.ArrayList;
import java.util.List;

import work.Logger2;
import work.State;
import work.WorkRequest;

/**
 * Requests to enqueue together on one manager. Their work counts as enqueued once the manager's
 * database holds a WorkSpec row for every work id.
 */
public final class EnqueueOperation {
    public static final String TAG = Logger2.createTag("EnqueueOperation");
    public final DefaultWorkManager manager;
    public final List<WorkRequest> requests;
    public final List<String> workIds = new ArrayList<>();
    /**
     * Starts true and is ANDed once per request, so an empty request list counts as enqueued.
     */
    public boolean enqueued = true;
    public volatile M1_2 state = State.IN_PROGRESS;

    public EnqueueOperation(DefaultWorkManager manager, List<WorkRequest> requests) {
        this.manager = manager;
        this.requests = requests;
        for (WorkRequest request : requests) {
            String id = request.workId.toString();
            workIds.add(id);
            // Counts the WorkSpec rows with this id, and only once, here. One missing id leaves
            // enqueued false, and later inserts never turn it back to true.
            enqueued &= DatabaseUtils.queryNumEntries(manager.workDatabase.sqliteDatabase, "WorkSpec", "id=?", new String[] {id}) > 0;
        }
    }
}
