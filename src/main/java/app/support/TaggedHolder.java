/*
 * Holds a numeric kind and two untyped object slots, and plays many unrelated roles: each method
 * casts the slots to the types that one constructor stores for its kind. Kind 13 pairs a Logger
 * with a Level and writes HTTP/2 frame log lines only when that level is enabled. Kind 22 keeps an
 * ordered key list plus a map of buckets for a type registry. Kind 2 pairs a BoundsCallback with
 * one reusable BoundFlags for child-bounds searches. Other methods migrate or rebuild a work
 * database schema, persist an installation record as JSON through a lazily computed file, keep
 * layout nodes in a sorted set, split text, and close a camera once pending session releases
 * drain. Callers must use only the methods that match the kind they built.
 */
package app.support;

import F0.X_2;
import F0.d_2;
import F0.l0_2;
import state.Settings;

import layout.BoundFlags;
import layout.Marker;
import layout.MarkerHolder;

import tasks.StartTaskThread;

import androidx.compose.ui.MotionDurationScale;
import modifier.ModifierNode;

import app.measure.TaggedDelegate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.work.impl.WorkDatabase_Impl;

import resource.DrawableResource;

import com.google.android.gms.internal.play_billing.c0_2;

import http.RequestBuilder;

import recycler.BoundsCallback;

import splitter.CharMatchers;
import splitter.CharPredicate;
import splitter.SplitIterator;

import drawable.AnimatedDrawableResource;
import drawable.BitmapEncoder;
import drawable.BitmapResource;
import drawable.HeadersView;

import j$.util.DesugarCollections;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import rpc.CallStatus;

import measure.MeasurePolicy;

import extensions.ExtensionLoader;
import androidx.compose.animation.core.DecayAnimationSpec;

import node.DelegatingNode;
import node.LayoutDelegate;
import node.LayoutNode;
import kotlin.LazyThreadSafetyMode;
import node.NodeComparator;
import node.NodeTreeSet;
import node.NodeUtils;
import node.PlacementNode;

import org.json.JSONException;
import org.json.JSONObject;

import scroll.FlingBehavior;
import scroll.FlingBlock;
import scroll.ScrollScope;

import kotlinx.coroutines.BuildersKt;

import capture.CameraImpl;
import capture.CameraStates;
import capture.CaptureSessionImpl;
import camera.FlashModeMapper;

import collections.ObjectVector;

import encoding.Options;
import encoding.ResourceEncoder;

import tasks.PendingTask;

import com.google.common.util.concurrent.FutureCallback;

import decode.DecoderListener;

import bytes.Buffer;
import bytes.ByteString;

import room.DatabaseConfig;

import migrations.MigrationContainer;

import migrate.Migration;

import worksql.OpenHelperDelegate;

import sqlite.SqlDatabase;

import room.RoomDatabaseBase;
import roomdb.ValidationResult;

import workcallbacks.DatabaseCallback;

import app.workutil.WorkUtils;

import installation.InstallationEntry;

import firebase.AppHandle;

import insets.InsetsHolder;

import scheduling.ScheduledTask;

import pool.BitmapPool;

import gtasks.TaskExecutors;
import messaging.MessagingClient;
import messaging.ResultMapper;

import registry.RegistryEntry;

import urls.Url;

import headers.Headers;

import http2.FrameHandler;
import http2.Setting;

import errors.ErrorCode;

import checks.Checks;

import input.ImeCallbackHolder;

import compat.ViewCompatHelper;

import graphics.Consumer;
import graphics.Producer;

import extractor.Extractor;

import kotlin.coroutines.Continuation;

/**
 * Each interface method reads the two slots as one particular kind stores them, so one instance
 * serves only the interfaces that match its kind.
 */
public final class TaggedHolder implements StringHandler, ResourceEncoder, FlingBehavior, tasks.Continuation, FutureCallback {
    // Selects which role this holder plays; the meaning of first and second depends on it.
    public final int kind;

    /**
     * Untyped slot whose type depends on kind. A method used on an instance of the wrong kind
     * fails with ClassCastException at its first cast.
     */
    public Object first;
    /**
     * Second untyped slot, cast per method just like first.
     */
    public Object second;

    public TaggedHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The four-argument constructor swaps its arguments, so the TaggedDelegate built from the
     * character ends up in second, where split reads it, and CharMatchers.NONE ends up in first.
     */
    public static TaggedHolder forChar(char c) {
        CharPredicate predicate = new CharPredicate(c);
        return new TaggedHolder(3, new TaggedDelegate(predicate, 23), CharMatchers.NONE, false);
    }

    /**
     * Renders at most 64 bytes as hex. A buffer of 64 bytes or fewer is read whole. A longer one
     * yields only its first 64 bytes followed by "...", so a 100-byte buffer prints 128 hex digits
     * and the ellipsis.
     */
    public static String bufferPreview(Buffer buffer) {
        long size = buffer.size;
        if (size <= 64) {
            return buffer.readAll().hex();
        } else {
            return buffer.readBytes((int) Math.min(size, 64L)).hex() + "...";
        }
    }

    public static AnimatedDrawableResource decodeAnimatedDrawable(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        // The DecoderListener is given the requested width, height and options, so the decoder can
        // apply them while it decodes.
        Drawable drawable = ImageDecoder.decodeDrawable(source, new DecoderListener(width, height, options));

        // Sources that decode to a still image come back as some other Drawable type and are
        // rejected here as an IOException, not wrapped.
        if (!(drawable instanceof AnimatedImageDrawable)) {
            throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
        }

        AnimatedImageDrawable animatedDrawable = (AnimatedImageDrawable) drawable;

        return new AnimatedDrawableResource(animatedDrawable, 2);
    }

    public static void deleteDatabaseFile(String fileName) {
        // The in-memory name (matched case-insensitively) and blank names have no file behind
        // them, so nothing is deleted for them.
        if (fileName.equalsIgnoreCase(":memory:") || fileName.trim().length() == 0) {
            return;
        }
        Log.w("SupportSQLite", "deleting the database file: " + fileName);
        // A failed delete is only logged and never rethrown, so callers carry on whether the file
        // went away or not.
        try {
            SQLiteDatabase.deleteDatabase(new File(fileName));
        } catch (Exception e) {
            Log.w("SupportSQLite", "delete failed: ", e);
        }
    }

    /**
     * Dispatches onPlaced to the modifier nodes that carry the 0x100 kind bit, and then recurses
     * through every child. The recursion depth equals the depth of the layout tree.
     */
    public static void invalidateSubtree(LayoutNode node) {
        LayoutDelegate delegate = node.layoutDelegate;
        int layoutState = delegate.state;
        // The dispatch runs only for a node in layout state 5 with no pending measure or layout,
        // not deactivated, and placed. Any other node skips the dispatch but still has its flag
        // cleared and its children visited.
        if (layoutState == 5 && !delegate.pendingMeasure && !delegate.pendingLayout && !node.deactivated && node.isPlaced()) {
            ModifierNode current = (ModifierNode) node.nodes.head;
            // The head's aggregate set is checked first, so a chain with no 0x100 node is skipped
            // without walking it.
            if ((current.aggregateKindSet & 0x100) != 0) {
                for (; current != null; current = current.child) {
                    if ((current.kindSet & 0x100) != 0) {
                        // Depth-first walk over this node and its delegates. The stack is
                        // allocated only when a delegating node has two or more matching
                        // delegates.
                        ModifierNode walk = current;
                        ObjectVector stack = null;
                        while (walk != null) {
                            if (walk instanceof PlacementNode) {
                                PlacementNode placement = (PlacementNode) walk;
                                // 256 is the same 0x100 bit, passed to requireCoordinator to get
                                // the coordinator for this node.
                                placement.onPlaced(NodeUtils.requireCoordinator(placement, 256));
                            } else if ((walk.kindSet & 0x100) != 0 && walk instanceof DelegatingNode) {
                                ModifierNode inner = ((DelegatingNode) walk).delegate;
                                int matches = 0;
                                for (; inner != null; inner = inner.child) {
                                    if ((inner.kindSet & 0x100) != 0) {
                                        // The first matching delegate becomes the next walk
                                        // target. A later match pushes that pending target and the
                                        // new match onto the stack, so three matches leave three
                                        // entries.
                                        if (++matches == 1) {
                                            walk = inner;
                                        } else {
                                            if (stack == null) {
                                                stack = new ObjectVector(new ModifierNode[16]);
                                            }
                                            if (walk != null) {
                                                stack.add(walk);
                                                walk = null;
                                            }
                                            stack.add(inner);
                                        }
                                    }
                                }
                                // a single matching delegate is visited directly without using the stack
                                if (matches == 1) {
                                    continue;
                                }
                            }
                            // Reached after a PlacementNode, after a non-matching node, or when a
                            // delegating node had zero or at least two matches. The walk resumes
                            // from the stack.
                            walk = NodeUtils.pop(stack);
                        }
                    }
                    // Once the current node's aggregate set lacks the bit, no later node in the
                    // chain is examined.
                    if ((current.aggregateKindSet & 0x100) == 0) {
                        break;
                    }
                }
            }
        }

        // Cleared whether or not the onPlaced dispatch ran above.
        node.needsPlacementDispatch = false;

        ObjectVector children = node.getChildren();
        int kids = children.size;
        if (kids > 0) {
            Object[] items = children.content;

            for (int index = 0; index < kids; index = index + 1) {
                LayoutNode child = (LayoutNode) items[index];
                invalidateSubtree(child);
            }
        }
    }

    /**
     * For chunkSize of at least 1, remaining cycles from 0 up to chunkSize-1 and count rises on
     * each exact fit, so the result is the number of complete chunks. For example, (5, 2) gives 2,
     * with one element left over. The overflow branch and the final check only fire for a
     * chunkSize of 0 or less, which returns totalLength+1 for a non-negative totalLength.
     */
    public static int countChunks(int totalLength, int chunkSize) {
        int remaining = 0;
        int count = 0;
        int current = 0;

        while (current < totalLength) {
            int updatedRemaining = remaining + 1;
            boolean exactFit = updatedRemaining == chunkSize;
            if (exactFit) {
                remaining = 0;
                count = count + 1;
            } else {
                boolean overflow = updatedRemaining > chunkSize;
                if (overflow) {
                    remaining = 1;
                    count = count + 1;
                } else {
                    remaining = updatedRemaining;
                }
            }
            current = current + 1;
        }

        int finalPass = remaining + 1;

        return finalPass > chunkSize ? (count + 1) : count;
    }

    /**
     * The message is built only when the logger accepts the level, so the EnumMap is not assembled
     * for a disabled logger.
     */
    public void logSettings(int direction, Settings settings) {
        if (this.isLoggable()) {
            StringBuilder resultBuilder = new StringBuilder().append(c0_2.D(direction)).append(" SETTINGS: ack=false settings=");
            EnumMap<Setting, Integer> setValues = new EnumMap<>(Setting.class);
            // Only settings whose id is marked as set are included, and the EnumMap prints them in
            // enum declaration order rather than in wire order.
            for (Setting element : Setting.values()) {
                if (settings.isSet(element.id)) {
                    setValues.put(element, Integer.valueOf(settings.values[element.id]));
                }
            }
            String message = resultBuilder.append(setValues.toString()).toString();
            ((Logger) this.first).log((Level) this.second, message);
        }
    }

    public void logWindowUpdate(int direction, long increment, int streamId) {
        if (this.isLoggable()) {
            String message = c0_2.D(direction) + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + increment;
            ((Logger) this.first).log((Level) this.second, message);
        }
    }

    /**
     * Tries to find a chain of registered migrations from fromVersion to toVersion and apply it.
     * If none exists, it either throws or drops the seven work tables and recreates them.
     */
    public void migrate(SqlDatabase connection, int fromVersion, int toVersion) {
        DatabaseConfig config = (DatabaseConfig) this.first;
        OpenHelperDelegate openHelper = (OpenHelperDelegate) this.second;
        int callbackIndex = 0;

        if (config != null) {
            MigrationContainer container = config.migrationContainer;
            container.getClass();

            List migrationPath;
            findPath:
            {
                // Equal versions give an empty path, so only trigger cleanup, validation and the
                // master-table write run.
                if (fromVersion != toVersion) {
                    boolean forward = toVersion > fromVersion;
                    ArrayList candidates = new ArrayList<>();
                    int version = fromVersion;

                    while (forward ? version < toVersion : version > toVersion) {
                        TreeMap scan = container.migrations.get(version);
                        if (scan != null) {
                            // Greedy step selection. Going forward, keys are scanned from largest
                            // to smallest and the first one within (version, toVersion] is taken;
                            // going back, the smallest key within [toVersion, version) is taken.
                            // For example, from 1 to 4 with steps 1→2, 1→3 and 3→4, the path
                            // chosen is 1→3 then 3→4.
                            Iterator scanIterator = (forward ? scan.descendingKeySet() : scan.keySet()).iterator();
                            boolean stepAccepted = false;

                            while (scanIterator.hasNext()) {
                                Integer nextKey = (Integer) scanIterator.next();
                                int targetKey = nextKey;

                                if (forward ? (targetKey <= toVersion && targetKey > version)
                                        : (targetKey >= toVersion && targetKey < version)) {
                                    candidates.add(scan.get(nextKey));
                                    stepAccepted = true;
                                    version = targetKey;
                                    break;
                                }
                            }

                            if (stepAccepted) {
                                continue;
                            }
                        }

                        // no migration leads on from this version
                        migrationPath = null;
                        // A null path sends control to the no-path branch below, where a
                        // destructive rebuild may be allowed.
                        break findPath;
                    }
                    migrationPath = candidates;
                } else {
                    migrationPath = Collections.emptyList();
                }
            }

            if (migrationPath != null) {
                ArrayList<String> triggerNames = new ArrayList<>();

                // All trigger names are collected and the cursor is closed before any DROP runs,
                // so the schema is not changed while the cursor is still reading sqlite_master.
                Cursor cursor = connection.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggerNames.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }

                for (String triggerName : triggerNames) {
                    // Only triggers with this prefix are dropped before migrating. Other triggers
                    // stay for the migrations to handle.
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                        connection.execSQL("DROP TRIGGER IF EXISTS ".concat(triggerName));
                    }
                }

                for (Migration rule : (List<Migration>) migrationPath) {
                    rule.migrate(connection);
                }

                // The schema is checked only after every step has run. A mismatch aborts with the
                // expected-versus-found message instead of writing the master table.
                ValidationResult validation = OpenHelperDelegate.validate(connection);

                if (!validation.isValid) {
                    throw new IllegalStateException("Migration didn't properly handle: " + validation.expectedFoundMessage);
                }

                this.createRoomMasterTable(connection);
                return;
            }
        }

        // With no usable path, a downgrade where allowDestructiveDowngrade is set never throws.
        // Any other case throws exactly when requireMigration is true, and always throws when
        // there is no config.
        if (config == null || (fromVersion > toVersion && config.allowDestructiveDowngrade ? false : config.requireMigration)) {
            throw new IllegalStateException(WorkUtils.concatFields(
                    "A migration from ", fromVersion, " to ", toVersion,
                    " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods."));
        }

        String[] dropStatements = {
                "DROP TABLE IF EXISTS `Dependency`",
                "DROP TABLE IF EXISTS `WorkSpec`",
                "DROP TABLE IF EXISTS `WorkTag`",
                "DROP TABLE IF EXISTS `SystemIdInfo`",
                "DROP TABLE IF EXISTS `WorkName`",
                "DROP TABLE IF EXISTS `WorkProgress`",
                "DROP TABLE IF EXISTS `Preference`"
        };

        int index = 0;
        int endOffset = dropStatements.length;
        while (index < endOffset) {
            String sqlText = dropStatements[index];
            connection.execSQL(sqlText);
            index = index + 1;
        }

        // The callback list is read from the database behind the open helper, which this cast
        // requires to be a WorkDatabase_Impl.
        RoomDatabaseBase database = (WorkDatabase_Impl) openHelper.database;
        List hooks = database.callbacks;

        if (hooks != null) {
            int total = hooks.size();

            while (callbackIndex < total) {
                DatabaseCallback callback = (DatabaseCallback) database.callbacks.get(callbackIndex);
                callback.getClass();
                callbackIndex = callbackIndex + 1;
            }
        }

        // The tables are recreated only after all seven drops, so the rebuilt schema starts empty.
        OpenHelperDelegate.createAllTables(connection);
    }

    /**
     * Reads the persisted record in 16 KiB chunks. A missing, unreadable or malformed file is
     * treated as an empty JSON object, so every field falls back to its opt default and Status
     * becomes 0.
     */
    public InstallationEntry readInstallation() {
        String fid;
        JSONObject jsonObject;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        byte[] chunk = new byte[16384];

        try (FileInputStream stream = new FileInputStream(getInstallationFile())) {
            while (true) {
                int count = stream.read(chunk, 0, chunk.length);
                if (count < 0) {
                    break;
                }

                buffer.write(chunk, 0, count);
            }
            String payload = buffer.toString();
            jsonObject = new JSONObject(payload);
        }
        catch (IOException |
               JSONException e) {
            jsonObject = new JSONObject();
        }

        fid = jsonObject.optString("Fid", null);

        int statusCode = jsonObject.optInt("Status", 0);

        String authToken = jsonObject.optString("AuthToken", null);

        String refreshToken = jsonObject.optString("RefreshToken", null);

        long tokenCreation = jsonObject.optLong("TokenCreationEpochInSecs", 0L);

        long expiresIn = jsonObject.optLong("ExpiresInSecs", 0L);

        String fisError = jsonObject.optString("FisError", null);

        // The stored Status is an index into this table. A value outside its range throws
        // ArrayIndexOutOfBoundsException, and an entry of 0 is rejected as a null registration
        // status.
        int statusBits = FlashModeMapper.values(5)[statusCode];
        if (statusBits == 0) {
            throw new NullPointerException("Null registrationStatus");
        }

        byte setBits = 0;
        setBits = (byte) (setBits | 2);
        setBits = (byte) (setBits | 1);

        if (setBits != 3 || statusBits == 0) {
            StringBuilder missing = new StringBuilder();
            if (statusBits == 0) {
                missing.append(" registrationStatus");
            }
            if ((setBits & 1) == 0) {
                missing.append(" expiresInSecs");
            }
            if ((setBits & 2) == 0) {
                missing.append(" tokenCreationEpochInSecs");
            }
            throw new IllegalStateException("Missing required properties:" + missing);
        }

        // Expiry is passed before token creation here, the reverse of the order in which they were
        // read.
        return new InstallationEntry(fid, statusBits, authToken, refreshToken, expiresIn, tokenCreation, fisError);
    }

    /**
     * Returns whatever the set's remove returns. An unattached node is rejected before the set is
     * touched.
     */
    public boolean removeNode(LayoutNode node) {
        if (!node.isAttached()) {
            android.support.v4.media.session.b_2.E("DepthSortedSet.remove called on an unattached node");
            throw null;
        }
        return ((NodeTreeSet) this.second).remove(node);
    }

    /**
     * The stored insets are kept raw, while the applied padding adds the holder's outset to each
     * side. For example, left=10 with outset.left=4 gives a left padding of 14.
     */
    public void setInsets(int left, int top, int right, int bottom) {
        InsetsHolder holder = (InsetsHolder) this.second;
        holder.insets.set(left, top, right, bottom);

        Rect outset = holder.outset;

        InsetsHolder.applyPadding(holder, left + outset.left, top + outset.top, right + outset.right, bottom + outset.bottom);
    }

    /**
     * The getClass call rejects a null sequence with NullPointerException before any splitting.
     * The pieces come from a SplitIterator driven by the delegate in second, and the result cannot
     * be modified.
     */
    public List split(CharSequence sequence) {
        sequence.getClass();
        TaggedDelegate delegate = (TaggedDelegate) this.second;
        SplitIterator iterator = new SplitIterator(delegate, this, sequence);
        ArrayList list = new ArrayList<>();
        while (iterator.hasNext()) {
            list.add((String) iterator.next());
        }
        return DesugarCollections.unmodifiableList(list);
    }

    /**
     * INSERT OR REPLACE on the fixed id 42 keeps a single row, so calling this after every
     * migration overwrites the stored hash instead of adding rows.
     */
    public void createRoomMasterTable(SqlDatabase connection) {
        String sql = "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)";

        String hash = "c103703e120ae8cc73c9248622f3cd1e";

        connection.execSQL(sql);

        String sqlReplace = "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + hash + "')";

        connection.execSQL(sqlReplace);
    }

    /**
     * Runs a FlingBlock for this fling amount inside withContext using the MotionDurationScale
     * held in second, and returns the suspend result of that call.
     */
    @Override
    public Object transform(ScrollScope other, float amount, Continuation continuation) {
        FlingBlock block = new FlingBlock(amount, this, other, null);

        MotionDurationScale scope = (MotionDurationScale) this.second;

        return BuildersKt.withContext(scope, block, continuation);
    }

    public void addNode(LayoutNode node) {
        if (!node.isAttached()) {
            android.support.v4.media.session.b_2.E("DepthSortedSet.add called on an unattached node");
            throw null;
        }
        ((NodeTreeSet) this.second).add(node);
    }

    /**
     * The shared cancelled flag is set before the future is cancelled with interruption. Clearing
     * first makes a second call do nothing.
     */
    public void cancel() {
        ScheduledTask task = (ScheduledTask) this.first;
        if (task != null) {
            task.cancelled.set(true);
            task.future.cancel(true);
        }
        this.first = null;
    }

    /**
     * Starts the thread and reports SUCCESS right away, without waiting for the thread to finish.
     */
    @Override
    public HandleResult handle(String str) {
        new StartTaskThread((TaskHost) this.first, (Context) this.second, str).start();

        return HandleResult.SUCCESS;
    }

    @Override
    public void onFailure(Throwable th) {

    }

    /**
     * Scans children from start toward limit (exclusive) in either order. The first child
     * matching the preferredFlags is returned at once; otherwise the last child matching the
     * acceptableFlags is returned, or null. A zero flag set disables that check. The shared
     * BoundFlags is overwritten on every step.
     */
    public View findFocusableChild(int start, int limit, int preferredFlags, int acceptableFlags) {
        BoundsCallback callback = (BoundsCallback) this.first;

        int parentStart = callback.getParentStart();
        int parentEnd = callback.getParentEnd();

        // With start 3 and limit -1, the step is -1 and the loop visits children 3, 2, 1 and 0.
        // When start equals limit, nothing is scanned and null is returned.
        int step = limit > start ? 1 : -1;

        View candidate = null;

        for (int index = start; index != limit; index += step) {
            View child = callback.getChildAt(index);

            int childStart = callback.getChildStart(child);
            int childEnd = callback.getChildEnd(child);

            // The same BoundFlags instance is reused for each child, so concurrent searches on one
            // holder would overwrite each other's bounds.
            BoundFlags boundFlags = (BoundFlags) this.second;

            boundFlags.parentStart = parentStart;
            boundFlags.parentEnd = parentEnd;
            boundFlags.childStart = childStart;
            boundFlags.childEnd = childEnd;

            if (preferredFlags != 0) {
                boundFlags.flags = preferredFlags;
                if (boundFlags.boundsMatch()) {
                    return child;
                }
            }

            if (acceptableFlags != 0) {
                boundFlags.flags = acceptableFlags;
                if (boundFlags.boundsMatch()) {
                    candidate = child;
                }
            }
        }
        return candidate;
    }

    /**
     * Double-checked lazy initialisation. The file name includes the app's persistence key, so
     * each key maps to its own JSON file in the app's files directory.
     */
    public File getInstallationFile() {
        if (this.first == null) {
            synchronized (this) {
                if (this.first == null) {
                    AppHandle firebaseApp = (AppHandle) this.second;

                    firebaseApp.checkNotDeleted();
                    File filesDir = firebaseApp.context.getFilesDir();

                    String fileName = "PersistedInstallation." + firebaseApp.getPersistenceKey() + ".json";

                    this.first = new File(filesDir, fileName);
                }
            }
        }
        return (File) this.first;
    }

    @Override
    public int getEncodeStrategy(Options options) {
        return 2;
    }

    /**
     * Expects the resource to wrap a BitmapDrawable, or the cast throws. The bitmap is wrapped
     * with the pool from first and passed to the encoder in second.
     */
    @Override
    public boolean encode(Object obj, File outFile, Options options) {
        DrawableResource resource = (DrawableResource) obj;

        BitmapResource bitmapResource = new BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (BitmapPool) this.first);

        BitmapEncoder encoder = (BitmapEncoder) this.second;

        return encoder.encode(bitmapResource, outFile, options);
    }

    /**
     * Only a successful result whose bundle contains "google.messenger" triggers a resend of the
     * bundle in second, mapped through ResultMapper on the immediate executor. Every other task is
     * returned unchanged.
     */
    @Override
    public Object then(PendingTask task) {
        MessagingClient client = (MessagingClient) this.first;
        client.getClass();

        if (task.isSuccessful()) {
            BaseBundle bundle = (Bundle) task.result();
            if (bundle != null && bundle.containsKey("google.messenger")) {
                task = client.send((Bundle) this.second).continueWith(TaskExecutors.immediateExecutor, ResultMapper.INSTANCE);
            }
        }

        return task;
    }

    /**
     * The constructor lookup runs under the flag's lock. A ClassNotFoundException sets the flag,
     * so later calls skip the lookup and return null. The constructor is invoked outside the lock.
     */
    public Extractor createExtractor(Object... parameters) {
        Constructor ctor = null;
        AtomicBoolean classMissing = (AtomicBoolean) this.second;

        synchronized (classMissing) {
            if (!classMissing.get()) {
                try {
                    ExtensionLoader loader = (ExtensionLoader) this.first;
                    ctor = loader.getConstructor();
                } catch (ClassNotFoundException e) {
                    classMissing.set(true);
                } catch (Exception e) {
                    // Any lookup failure other than a missing class is rethrown wrapped and leaves
                    // the flag false, so the next call tries again.
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }

        if (ctor == null) {
            return null;
        } else {
            try {
                return (Extractor) ctor.newInstance(parameters);
            } catch (Exception e) {
                throw new IllegalStateException("Unexpected error creating extractor", e);
            }
        }
    }

    public MeasurePolicy getLazyValue() {
        l0_2 lazyValue = (l0_2) this.second;
        return (MeasurePolicy) lazyValue.getValue();
    }

    /**
     * Removes the released session from the camera's pending set. It then closes the device only
     * in states 1, 5 or 6, or in state 7 with a non-zero error code.
     */
    @Override
    public void onSuccess(Object o) {
        CameraImpl camera = (CameraImpl) this.second;

        camera.pendingReleases.remove((CaptureSessionImpl) this.first);
        int ordinal = CameraStates.ordinalOf(camera.state);

        if (ordinal != 1 && ordinal != 5) {
            if (ordinal != 6 && (ordinal != 7 || camera.errorCode == 0)) {
                return;
            }

            camera.debugLog("Camera reopen required. Checking if the current camera can be closed safely.", null);
        }

        // The device is closed only after the last pending release completes. Nulling it
        // afterwards prevents a second close.
        if (camera.pendingReleases.isEmpty() && camera.cameraDevice != null) {
            camera.debugLog("closing camera", null);
            camera.cameraDevice.close();
            camera.cameraDevice = null;
        }
    }

    /**
     * Registers the key once, keeping its first-insertion position, and creates an empty bucket
     * the first time the key is requested. Later calls return that same list.
     */
    public synchronized List getOrCreateBucket(String s) {
        if (!((ArrayList) this.first).contains(s)) {
            ((ArrayList) this.first).add(s);
        }

        List list = (List) ((HashMap) this.second).get(s);
        if (list == null) {
            list = new ArrayList<>();
            ((HashMap) this.second).put(s, list);
        }
        return list;
    }

    /**
     * Walks the buckets in key registration order and collects each distinct resource class whose
     * entry accepts dataClass and yields a subtype of resourceClass. For example, an entry (Object
     * → String) matches the query (Integer, CharSequence) and adds String once.
     */
    public synchronized ArrayList findAssignableTypes(Class dataClass, Class resourceClass) {
        ArrayList result = new ArrayList<>();

        for (String key : (ArrayList<String>) this.first) {
            List bucket = (List) ((HashMap) this.second).get(key);
            if (bucket == null) {
                continue;
            }
            for (RegistryEntry entry : (List<RegistryEntry>) bucket) {
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass) && !result.contains(entry.resourceClass)) {
                    result.add(entry.resourceClass);
                }
            }
        }

        return result;
    }

    /**
     * Serialises the record to JSON, writes it as UTF-8 to a temp file in the files directory, and
     * then renames it onto the installation file. A JSON or IO failure is swallowed and leaves the
     * target file as it was.
     */
    public void writeInstallation(InstallationEntry installation) {
        File tempFile;
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject();

            jsonObject.put("Fid", installation.fid);
            // The status is stored as its ordinal, the same index that readInstallation looks up
            // in its table.
            jsonObject.put("Status", FlashModeMapper.ordinal(installation.status));
            jsonObject.put("AuthToken", installation.authToken);
            jsonObject.put("RefreshToken", installation.refreshToken);
            jsonObject.put("TokenCreationEpochInSecs", installation.tokenCreationEpochInSecs);
            jsonObject.put("ExpiresInSecs", installation.expiresInSecs);
            jsonObject.put("FisError", installation.fisError);

            AppHandle app = (AppHandle) this.second;

            app.checkNotDeleted();
            File directory = app.context.getFilesDir();

            String prefix = "PersistedInstallation";

            tempFile = File.createTempFile(prefix, "tmp", directory);

            try (FileOutputStream stream = new FileOutputStream(tempFile)) {
                String encoded = jsonObject.toString();
                String charset = "UTF-8";
                byte[] bytes = encoded.getBytes(charset);
                stream.write(bytes);
            }

            File target = getInstallationFile();

            boolean renamed = tempFile.renameTo(target);
            if (!renamed) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException ignored) {
        }
    }

    public void clearCounts() {
        ((SparseIntArray) this.first).clear();
    }

    @Override
    public String toString() {
        // Kind 15 prints its node set and kind 21 prints the request URL. Every other kind falls
        // back to Object's toString.
        switch (this.kind) {
            case 15:
                NodeTreeSet nodeSet = (NodeTreeSet) this.second;
                return nodeSet.toString();
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            default:
                return super.toString();
            case 21:
                return "Request{url=" + (Url) this.first + "}";
        }
    }

    public boolean isLoggable() {
        Logger logger = (Logger) this.first;
        return logger.isLoggable((Level) this.second);
    }

    /**
     * Same bounds setup as findFocusableChild, but for a single view with the fixed flag mask
     * 24579 instead of caller-supplied flags.
     */
    public boolean isFocusSearchTarget(View view) {
        BoundsCallback callback = (BoundsCallback) this.first;

        int parentStart = callback.getParentStart();
        int parentEnd = callback.getParentEnd();

        int childStart = callback.getChildStart(view);
        int childEnd = callback.getChildEnd(view);

        BoundFlags boundFlags = (BoundFlags) this.second;

        boundFlags.parentStart = parentStart;
        boundFlags.parentEnd = parentEnd;
        boundFlags.childStart = childStart;
        boundFlags.childEnd = childEnd;

        int boundMask = 24579;

        boundFlags.flags = boundMask;
        return boundFlags.boundsMatch();
    }

    public void logData(int direction, int streamId, Buffer buffer, int length, boolean endStream) {
        if (this.isLoggable()) {
            String message = c0_2.D(direction) + " DATA: streamId=" + streamId + " endStream=" + endStream + " length=" + length + " bytes=" + bufferPreview(buffer);
            ((Logger) this.first).log((Level) this.second, message);
        }
    }

    public void logGoAway(int direction, int lastStreamId, ErrorCode errorCode, ByteString debugData) {
        if (this.isLoggable()) {
            String prefix = c0_2.D(direction);
            String codeText = String.valueOf(errorCode);
            int length = debugData.size();
            // The debug bytes are copied into a fresh Buffer so that bufferPreview has a Buffer to
            // read from.
            Buffer buffer = new Buffer();
            buffer.write(debugData);
            String message = prefix + " GO_AWAY: lastStreamId=" + lastStreamId + " errorCode=" + codeText + " length=" + length + " bytes=" + bufferPreview(buffer);
            ((Logger) this.first).log((Level) this.second, message);
        }
    }

    public void logPing(int direction, long payload) {
        if (this.isLoggable()) {
            String message = c0_2.D(direction) + " PING: ack=false bytes=" + payload;
            ((Logger) this.first).log((Level) this.second, message);
        }
    }

    public void logRstStream(int direction, int streamId, ErrorCode code) {
        if (this.isLoggable()) {
            String description = c0_2.D(direction) + " RST_STREAM: streamId=" + streamId + " errorCode=" + code;
            ((Logger) this.first).log((Level) this.second, description);
        }
    }

    // Note the swapped order: the first object goes to second, the second to first.
    public TaggedHolder(int kind, Object second, Object first, boolean swapped) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Only second is set, so first stays null until some method assigns it.
     */
    public TaggedHolder(Object second, int kind) {
        this.kind = kind;
        this.second = second;
    }

    /**
     * Kind 16 keeps the node and wraps the policy with d_2.I, and getLazyValue reads the policy
     * back out of second.
     */
    public TaggedHolder(LayoutNode node, MeasurePolicy policy) {
        this.kind = 16;
        this.first = node;
        this.second = d_2.I(policy, X_2.A0);
    }

    /**
     * Kind 21 keeps the URL for toString. The getClass call rejects a request with null headers
     * before the HeadersView is built.
     */
    public TaggedHolder(RequestBuilder builder) {
        this.kind = 21;
        this.first = builder.url;
        Headers headers = builder.headers;
        headers.getClass();
        this.second = new HeadersView(headers);
    }

    /**
     * Kind 7. On API 33 and above the view is configured first, and the holder then registers
     * itself as the callback holder's owner.
     */
    public TaggedHolder(View view, InputMethodManager manager, ImeCallbackHolder holder) {
        this.kind = 7;
        if (Build.VERSION.SDK_INT >= 33) {
            ViewCompatHelper.configureView(view);
        }
        this.second = view;
        this.first = manager;
        holder.owner = this;
    }

    /**
     * Kind 13 uses the logger named after FrameHandler. Both the level and the logger must be
     * non-null, and every log method reads them back from second and first.
     */
    public TaggedHolder(Level level) {
        this.kind = 13;
        Logger logger = Logger.getLogger(FrameHandler.class.getName());
        Checks.checkNotNull(level, "level");
        this.second = level;
        Checks.checkNotNull(logger, "logger");
        this.first = logger;
    }

    public TaggedHolder(Producer producer, Consumer consumer) {
        this.kind = 11;
        this.first = producer;
        this.second = consumer;
        Marker marker = new Marker(0);
        new MarkerHolder(marker);
    }

    /**
     * Kind 10 requires a non-null status, while the value may be anything, including null.
     */
    public TaggedHolder(CallStatus status, Object value) {
        this.kind = 10;
        Checks.checkNotNull(status, "status");
        this.first = status;
        this.second = value;
    }

    /**
     * Kind 2 starts with cleared flags, because each search writes its own flags before matching.
     */
    public TaggedHolder(BoundsCallback callback) {
        this.kind = 2;
        this.first = callback;
        BoundFlags boundFlags = new BoundFlags(0);
        boundFlags.flags = 0;
        this.second = boundFlags;
    }

    /**
     * The flag starts false, so the first createExtractor call attempts the constructor lookup.
     */
    public TaggedHolder(ExtensionLoader loader) {
        this.kind = 14;
        this.first = loader;
        this.second = new AtomicBoolean(false);
    }

    /**
     * Builds the default containers for each kind. Kind 18 leaves both slots null, and any kind
     * without its own case gets two SparseIntArrays.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.first = new HashMap<>();
                this.second = null;
                return;
            case 15:
                {
                    // Kind 15 pairs the value from c_2.z with a NodeTreeSet ordered by
                    // NodeComparator(1), which addNode, removeNode and toString use.
                    this.first = com.bumptech.glide.c_2.z(LazyThreadSafetyMode.NONE);
                    NodeComparator comparator = new NodeComparator(1);
                    this.second = new NodeTreeSet(comparator);
                    return;
                }
            case 17:
                this.first = new ObjectVector(new LayoutNode[16]);
                return;
            case 18:
                return;
            case 20:
                this.first = new ObjectVector(new Reference[16]);
                this.second = new ReferenceQueue<>();
                return;
            // Kind 22 gives the ordered key list and the bucket map that getOrCreateBucket and
            // findAssignableTypes share.
            case 22:
                this.first = new ArrayList<>();
                this.second = new HashMap<>();
                return;
            default:
                this.first = new SparseIntArray();
                this.second = new SparseIntArray();
                return;
        }
    }

    /**
     * Kind 19 keeps the decay spec in first and the fixed scale in second, which transform uses as
     * the coroutine context.
     */
    public TaggedHolder(DecayAnimationSpec decaySpec) {
        this.kind = 19;
        MotionDurationScale scale = androidx.compose.foundation.gestures.a_2.b;
        this.first = decaySpec;
        this.second = scale;
    }

    /**
     * Kind 29 starts with first null; onSuccess reads first as the released session.
     */
    public TaggedHolder(CameraImpl camera) {
        this.kind = 29;
        this.second = camera;
        this.first = null;
    }
}
