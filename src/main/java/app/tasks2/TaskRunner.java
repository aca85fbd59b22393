/*
 * Runs one of many unrelated deferred jobs, chosen by the integer kind, on whatever thread
 * executes the Runnable, with up to four untyped arguments that each branch casts to the types it
 * needs. The jobs include a database get that prefers a held value over a server request, a
 * progress update for background work, collecting queued measurement uploads, storing default
 * event parameters, several calls to a remote measurement service, ad loads, a cache-service read,
 * stream-close notifications, database file deletion, audio-track release, shared-executor release
 * and a menu action. The constructors fix the kind and the arguments, and run() only reads them.
 * The five-argument constructor rotates its arguments, so a branch's casts are correct only for
 * the constructor that was used to build it.
 */
package app.tasks2;

import database.NodePath;
import dispatch.DatabaseQuery;
import dispatch.DispatchTask;

import measure.BatchReceiver;
import app.measure.ClientContext;
import app.measure.ConditionalEventFilter;
import measure.CoreDelegate;
import app.measure.EventData;
import measure.EventParams;
import measure.EventStore;
import app.measure.Flags;
import app.measure.IMeasurementService;
import measure.LogKey;
import measure.MeasurementConnector;
import measure.MeasurementCore;
import measure.MeasurementFrontend;
import measure.MeasurementHolder;
import measure.MeasurementRuntime;
import app.measure.MeasurementUtils;
import measure.PendingUpload;
import measure.ProtoSerializer;
import app.measure.ServiceLogger;
import measure.TriggerUriCallback;
import measure.UploadBatch;
import measure.UploadBatchCallback;
import measure.UploadBatchList;
import measure.UploadType;

import callbacks.InterstitialManagerCallback;
import callbacks.RewardedAdManagerCallback;
import callbacks.RewardedInterstitialManagerCallback;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import request.AdRequestData;

import com.google.android.gms.internal.ads.Bn;
import com.google.android.gms.internal.ads.Dc;
import com.google.android.gms.internal.ads.Gm;
import com.google.android.gms.internal.ads.Hg;
import com.google.android.gms.internal.ads.Ic;
import com.google.android.gms.internal.ads.Lb_2;
import com.google.android.gms.internal.ads.NE;
import com.google.android.gms.internal.ads.Nm;
import com.google.android.gms.internal.ads.Ob_2;
import com.google.android.gms.internal.ads.Sc;
import com.google.android.gms.internal.ads.Tk;
import com.google.android.gms.internal.ads.U9_2;
import com.google.android.gms.internal.ads.Xq;
import com.google.android.gms.internal.ads.YE;
import com.google.android.gms.internal.ads.g6_2;
import com.google.android.gms.internal.ads.gq;
import com.google.android.gms.internal.ads.i2_2;
import com.google.android.gms.internal.ads.i6_2;
import com.google.android.gms.internal.ads.id;
import com.google.android.gms.internal.ads.j6_2;
import com.google.android.gms.internal.ads.k6_2;
import com.google.android.gms.internal.ads.l6_2;
import com.google.android.gms.internal.ads.m6;
import com.google.android.gms.internal.ads.mq;
import com.google.android.gms.internal.ads.n6_2;
import com.google.android.gms.internal.ads.td;
import com.google.android.gms.internal.ads.v5_2;
import com.google.android.gms.internal.measurement.j2_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.l1;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.internal.measurement.t2_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import j$.util.Objects;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rpc.CallMetadata;
import rpc.CallStatus;

import transport.ActiveCounter;
import transport.ClientStreamBase;
import transport.ExecutorPool;
import transport.Releasable;
import transport.RetryingStream;
import transport.RpcProgress;
import transport.StreamListener;

import work.Defaults;
import work.Logger2;

import model.WorkProgress;
import model.WorkProgressDao;
import model.WorkSpecRecord;

import app.camera.CameraCompat;

import sqflite.DatabaseHandle;
import sqflite.SqfliteDb;
import sqflite.SqfliteFlags;

import flutterplatform.ChannelResult;

import cache.CacheLoader;
import cache.CacheRequest;
import cache.CacheStore;
import cache.QueueReporter;

import wrap.ContextHolder;

import futures.FutureSetter;

import utils.WorkerRunner;

import room.RoomDatabaseBase;

import dao.WorkProgressDaoWrapper;

import persistence.SyncDatabase;

import view.SyncClient;

import node.IndexedNode;
import node.Node;

import async.ResultCallback;

import data.SyncRequest;
import data.SyncResult;

import connection.ConnectionState;
import connection.PendingRequest;
import connection.RequestQueue;
import connection.ResponseHandler;

import format.Json;

import executor.SerialExecutor;

import component.ConsentHolder;

import common.Availability;

import checks.EventValidator;

import jobs.RegistrationTask;

import ads.AdCallbackWrapper;
import ads.AdConfig;
import admanager.AdConfigWrapper;
import adload.RewardedCallback;

import signals.GenerationCallback;

import adlog.AdLog;

import binder.CacheService;

import menu.MenuAnchor;
import menu.MenuHost;
import menu.MenuItemState;
import menu.MenuPresenter;

public final class TaskRunner implements Runnable {

    /**
     * Selects the branch in run(). Kinds 0 through 28 each have a branch, and any other value,
     * negative or above 28, falls to the default branch, which loads a rewarded interstitial ad.
     */
    public final int kind;
    /**
     * The four argument slots have no fixed type. What each holds depends on the kind and on which
     * constructor filled it, and a mismatch only shows up as a ClassCastException inside run().
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * Every branch ends in a return, so no case falls through into the next one.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    // Kind 0 answers a one-shot get for a database query. It first looks for a
                    // value already held for the query. Only when there is none does it activate
                    // the query and ask the server, and it schedules any non-empty local value as
                    // a delayed answer.
                    Repo repo = (Repo) fourthArg;
                    SyncTree syncTree = repo.syncTree;
                    DatabaseQuery query = (DatabaseQuery) firstArg;
                    SyncClient spec = query.getSpec();
                    syncTree.getClass();
                    ServerCacheQuery cacheQuery = new ServerCacheQuery(0, syncTree, spec);
                    // The lookup runs inside the persistence layer's transaction. A null result
                    // means no value is held for this query's spec.
                    Node cached = (Node) ((SyncDatabase) syncTree.persistence).runInTransaction(cacheQuery);
                    ResultCallback source = (ResultCallback) secondArg;
                    Repo queryRepo = (Repo) query.repo;
                    NodePath path = (NodePath) query.path;
                    // When a value is found, the result is set at once from it and no server
                    // request is made.
                    if (cached != null) {
                        SyncRequest reference = new SyncRequest(queryRepo, path);
                        IndexedNode indexed = IndexedNode.from(cached);
                        source.setResult(new SyncResult(reference, indexed));
                    } else {
                        SyncTree activeTree = repo.syncTree;
                        SyncClient activeSpec = query.getSpec();
                        activeTree.getClass();
                        // Activates the query in its own transaction before the server cache is
                        // read for the same spec, so the read below sees the activated query.
                        QueryActivation activation = new QueryActivation(0, activeTree, activeSpec);
                        ((SyncDatabase) activeTree.persistence).runInTransaction(activation);
                        SyncTree cacheTree = repo.syncTree;
                        cacheTree.getClass();
                        SyncRequest reference = new SyncRequest(queryRepo, path);
                        SyncClient cacheSpec = query.getSpec();
                        IndexedNode cachedNode = (IndexedNode) ((SyncDatabase) cacheTree.persistence).serverCache(cacheSpec).node;
                        SyncResult snapshot = new SyncResult(reference, cachedNode);
                        // An empty cached node is never scheduled as a delayed answer. Only a node
                        // with content is handed to the timed task.
                        boolean empty = cachedNode.node.isEmpty();
                        RepoContext context = repo.context;
                        if (!empty) {
                            // Falls back to the cached value if the server does not answer in time.
                            DispatchTask fallback = new DispatchTask(5, source, snapshot);
                            // The 3000 ms delay runs on the run loop's executor, which is also the
                            // executor the completion listener below runs on, and both are given
                            // the same source and snapshot.
                            context.runLoop.executor.schedule(fallback, 3000L, TimeUnit.MILLISECONDS);
                        }
                        RequestQueue connection = repo.connection;
                        ArrayList segments = path.toSegments();
                        HashMap params = query.getSpec().params.toWireParams();
                        connection.getClass();
                        ResultCallback getResult = new ResultCallback();
                        // Request ids come from a counter on the connection that is read and then
                        // incremented. For example, if nextGetId is 7, this get uses id 7 and
                        // leaves the counter at 8 for the next get.
                        long requestId = connection.nextGetId;
                        connection.nextGetId = 1L + requestId;
                        HashMap request = new HashMap<>();
                        // The wire request holds the path joined from its segments under "p" and
                        // the query's wire parameters under "q".
                        request.put("p", Json.joinPath(segments));
                        request.put("q", params);
                        ResponseHandler handler = new ResponseHandler(getResult, 0);
                        PendingRequest pending = new PendingRequest(request, handler);
                        // The pending get is recorded under its id whether or not it can be sent
                        // now. It is sent immediately only in the Connected state, and the idle
                        // check runs either way.
                        connection.outstandingGets.put(requestId, pending);
                        if (connection.state == ConnectionState.Connected) {
                            connection.sendGet(requestId);
                        }
                        connection.doIdleCheck();
                        SerialExecutor executor = context.runLoop.executor;
                        Repo listenerRepo = (Repo) thirdArg;
                        GetCompletionListener listener = new GetCompletionListener(this, source, snapshot, query, listenerRepo);
                        // The listener is attached to the get task and runs on the serial executor
                        // when that task completes, with this runner, the caller's source, the
                        // local snapshot, the query and the repo from thirdArg.
                        getResult.task.addOnCompleteListener(executor, listener);
                    }
                    return;
                }
            case 1:
                {
                    // Kind 1 stores a progress value for a background work item and completes the
                    // future with null on success, or with the error that stopped the update.
                    FutureSetter future = (FutureSetter) thirdArg;
                    UUID workId = (UUID) firstArg;
                    String workSpecId = workId.toString();
                    Logger2 logger = Logger2.getInstance();
                    String tag = WorkerRunner.TAG;
                    String workIdText = String.valueOf(workId);
                    Defaults progress = (Defaults) secondArg;
                    logger.debug(tag, "Updating progress for " + workIdText + " (" + progress + ")");
                    WorkerRunner updater = (WorkerRunner) fourthArg;
                    WorkDatabase database = updater.workDatabase;
                    // All steps share one outer transaction. It is marked successful only after
                    // the future is set, so any throw before that point leaves it unmarked when
                    // endTransaction runs in finally.
                    database.beginTransaction();
                    try {
                        WorkSpecRecord workSpec = database.n().getWorkSpec(workSpecId);
                        // A missing spec is thrown as IllegalStateException. The catch below turns
                        // it into a failed future, and the transaction is never marked successful.
                        if (workSpec == null) {
                            throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        }
                        // Only state 2 accepts progress, which is the state the warning text calls
                        // running. A spec in any other state gets no row written, but the future
                        // still completes with null.
                        if (workSpec.state == 2) {
                            WorkProgress workProgress = new WorkProgress(workSpecId, progress);
                            WorkProgressDaoWrapper progressDao = database.m();
                            RoomDatabaseBase daoDatabase = (WorkDatabase_Impl) progressDao.database;
                            // The insert runs in a nested transaction on the DAO's own database.
                            // It begins only after asserting that no suspending transaction is
                            // active, and endTransaction in finally closes it even if the insert
                            // throws.
                            daoDatabase.assertNotSuspendingTransaction();
                            daoDatabase.beginTransaction();
                            try {
                                ((WorkProgressDao) progressDao.insertionAdapter).insert(workProgress);
                                daoDatabase.setTransactionSuccessful();
                            } finally {
                                daoDatabase.endTransaction();
                            }
                        } else {
                            Logger2.getInstance()
                                    .warn(tag,
                                    "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId + ") is not in a RUNNING state.");
                        }
                        future.set(null);
                        database.setTransactionSuccessful();
                    } catch (Throwable error) {
                        Logger2.getInstance().error(WorkerRunner.TAG, "Error updating Worker progress", error);
                        future.setException(error);
                    } finally {
                        database.endTransaction();
                    }
                    return;
                }
            case 2:
                {
                    // Kind 2 collects an app's queued upload batches and hands them to the
                    // receiver in one list. Batches whose destination is backed off, that are not
                    // yet due for retry or past the retry limit, or whose payload fails to parse
                    // are left out.
                    BatchReceiver receiver = (BatchReceiver) fourthArg;
                    MeasurementCore core = ((CoreDelegate) firstArg).core;
                    core.verifyActive();
                    core.getScheduler().checkOnWorker();
                    core.ensureStarted();
                    EventStore store = core.eventStore;
                    MeasurementCore.checkComponent(store);
                    // The flag value caps how many pending uploads the store returns for this app
                    // and filter.
                    int limit = (Integer) Flags.uploadBatchLimit.get(null);
                    ConditionalEventFilter filter = (ConditionalEventFilter) thirdArg;
                    String appId = (String) secondArg;
                    List pendingUploads = store.getPendingUploads(appId, filter, limit);
                    ArrayList batches = new ArrayList<>();
                    for (PendingUpload upload : (List<PendingUpload>) pendingUploads) {
                        // A destination in backoff skips every batch addressed to it, whatever
                        // that batch's retry count is.
                        boolean available = core.isDestinationAvailable(appId, upload.url);
                        long rowId = upload.rowId;
                        if (!available) {
                            ServiceLogger logger = core.getLogger();
                            logger.verbose.log(appId, rowId, upload.url, "[sgtm] batch skipped due to destination in backoff. appId, rowId, url");
                            continue;
                        }
                        int retryCount = upload.retryCount;
                        // A batch never tried before (retry count 0) skips the timing check
                        // entirely. A retried batch must be within the retry limit and past its
                        // backoff delay.
                        if (retryCount > 0) {
                            int maxRetries = (Integer) Flags.uploadMaxRetries.get(null);
                            long lastUploadMillis = upload.lastUploadMillis;
                            boolean retryDue = false;
                            // When the retry count is above the limit, retryDue stays false, so
                            // the batch is skipped and logged the same way as one still waiting.
                            if (retryCount <= maxRetries) {
                                // Exponential backoff, capped at the maximum retry delay.
                                long backoff = Math.min((1L << retryCount - 1) * ((Long) Flags.uploadRetryBaseMillis.get(null)).longValue(),
                                        ((Long) Flags.uploadRetryMaxMillis.get(null)).longValue());
                                core.getClock().getClass();
                                // Worked example with sample flag values, a base of 1000 ms and a
                                // cap of 60000 ms: a retry count of 3 gives min(4 × 1000, 60000) =
                                // 4000, so the batch is due once the clock reaches
                                // lastUploadMillis + 4000. A count of 8 gives min(128000, 60000) =
                                // 60000.
                                retryDue = System.currentTimeMillis() >= backoff + lastUploadMillis;
                            }
                            if (!retryDue) {
                                ServiceLogger logger = core.getLogger();
                                logger.verbose.log(appId, rowId, lastUploadMillis,
                                        "[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis");
                                continue;
                            }
                        }
                        // Header entries are copied into a Bundle as strings. A key or value of
                        // another type would fail the cast here.
                        Bundle headers = new Bundle();
                        for (Map.Entry entry : (Set<Map.Entry>) upload.headers.entrySet()) {
                            headers.putString((String) entry.getKey(), (String) entry.getValue());
                        }
                        byte[] payload = upload.payload.a();
                        UploadType uploadType = upload.uploadType;
                        String url = upload.url;
                        long creationMillis = upload.creationMillis;
                        long batchRowId = upload.rowId;
                        int typeValue = uploadType.value;
                        UploadBatch batch = new UploadBatch(batchRowId, payload, url, headers, typeValue, creationMillis, "");
                        try {
                            // Declares the checked exception caught below.
                            if (false) {
                                throw (t2_2) null;
                            }
                            // The stored payload is parsed and every entry in it is rebuilt with
                            // the current clock time written in. The batch's payload is then
                            // replaced by the re-serialized result, so the receiver never gets the
                            // bytes exactly as they were queued.
                            j2_2 batchBuilder = (k1_2) ProtoSerializer.mergeFrom(l1.w(), batch.payload);
                            for (int index = 0; index < ((l1) batchBuilder.Y).q(); index++) {
                                j2_2 bundleBuilder = (m1_2) ((l1) batchBuilder.Y).r(index).i();
                                core.getClock().getClass();
                                long currentTimeMillis = System.currentTimeMillis();
                                bundleBuilder.b();
                                ((n1_2) bundleBuilder.Y).f0(currentTimeMillis);
                                batchBuilder.b();
                                ((l1) batchBuilder.Y).y(index, (n1_2) bundleBuilder.e());
                            }
                            batch.payload = ((l1) batchBuilder.e()).a();
                            // The readable description is built only when verbose logging is
                            // enabled for the logger's tag. Otherwise debugDescription keeps
                            // whatever the batch was created with.
                            if (Log.isLoggable(core.getLogger().getLogTag(), Log.VERBOSE)) {
                                ProtoSerializer serializer = core.protoSerializer;
                                MeasurementCore.checkComponent(serializer);
                                batch.debugDescription = serializer.describe((l1) batchBuilder.e());
                            }
                        } catch (t2_2 parseError) {
                            // A parse failure drops only this batch, and the loop continues with
                            // the next pending upload.
                            core.getLogger().warn.log(appId, "Failed to parse queued batch. appId");
                            continue;
                        }
                        batches.add(batch);
                    }
                    // The list is built and sent even when every batch was skipped, so the
                    // receiver gets an empty list rather than no call.
                    UploadBatchList batchList = new UploadBatchList(batches);
                    try {
                        // Declares the checked exception caught below.
                        if (false) {
                            throw (RemoteException) null;
                        }
                        receiver.onBatches(batchList);
                        core.getLogger().verbose.log(appId, batches.size(), "[sgtm] Sending queued upload batches to client. appId, count");
                    } catch (RemoteException error) {
                        core.getLogger().error.log(appId, error, "[sgtm] Failed to return upload batches for app");
                    }
                    return;
                }
            case 3:
                {
                    // Kind 3 asks the remote measurement service to serialize an event. It first
                    // checks availability, and any non-zero status answers the receiver with an
                    // empty byte array without contacting the service.
                    MeasurementConnector connector = ((AppMeasurementDynamiteService) fourthArg).X.getConnector();
                    connector.checkOnWorkerThread();
                    connector.checkInitialized();
                    MeasurementRuntime runtime = (MeasurementRuntime) connector.runtime;
                    ConsentHolder availabilityHolder = runtime.utils;
                    MeasurementRuntime.requireComponent(availabilityHolder);
                    int status = Availability.INSTANCE.checkAvailability(((MeasurementRuntime) availabilityHolder.runtime).context, 12451000);
                    com.google.android.gms.internal.measurement.L_2 receiver = (com.google.android.gms.internal.measurement.L_2) firstArg;
                    if (status != 0) {
                        ServiceLogger logger = runtime.logger;
                        MeasurementRuntime.requireInitialized(logger);
                        logger.warn.log("Not bundling data. Service unavailable or out of date");
                        MeasurementUtils utils = runtime.utils;
                        MeasurementRuntime.requireComponent(utils);
                        // Sending an empty array means the receiver still gets a reply when
                        // bundling is skipped.
                        utils.sendBytes(receiver, new byte[0]);
                    } else {
                        EventData event = (EventData) secondArg;
                        String appId = (String) thirdArg;
                        // The rotating constructor is used here, so kind 7 reads the connector
                        // from fourthArg, the event from firstArg, the app id from secondArg and
                        // the receiver from thirdArg.
                        connector.runWithService(new TaskRunner(connector, event, appId, receiver, 7));
                    }
                    return;
                }
            case 4:
                {
                    // Kind 4 saves an app's default event parameters. When the clear flag is on,
                    // an empty bundle deletes the stored row. Otherwise the bundle is serialized
                    // and stored, and events logged since the client's backfill time may then be
                    // backfilled with it.
                    MeasurementCore core = ((CoreDelegate) firstArg).core;
                    boolean clearEnabled = core.getConfig().isEnabled(null, Flags.clearEmptyDefaultParams);
                    Bundle bundle = (Bundle) secondArg;
                    boolean empty = bundle.isEmpty();
                    String appId = (String) thirdArg;
                    // With the flag off, an empty bundle takes the else branch and is stored as an
                    // empty parameter set.
                    if (empty && clearEnabled) {
                        EventStore store = core.eventStore;
                        MeasurementCore.checkComponent(store);
                        store.checkOnWorkerThread();
                        store.checkInitialized();
                        try {
                            // A delete failure is logged, not rethrown, and no backfill happens on
                            // this path.
                            store.getDatabase().execSQL("delete from default_event_params where app_id=?", new String[]{appId});
                        } catch (SQLiteException error) {
                            ServiceLogger logger = ((MeasurementRuntime) store.runtime).logger;
                            MeasurementRuntime.requireInitialized(logger);
                            logger.error.log(error, "Error clearing default event params");
                        }
                    } else {
                        EventStore store = core.eventStore;
                        MeasurementCore.checkComponent(store);
                        store.checkOnWorkerThread();
                        store.checkInitialized();
                        MeasurementRuntime runtime = (MeasurementRuntime) store.runtime;
                        // The bundle is wrapped in an EventParams so the proto serializer can
                        // encode it into the bytes stored in the parameters column.
                        EventParams params = new EventParams(runtime, "", appId, "dep", 0L, 0L, bundle);
                        ProtoSerializer serializer = store.core.protoSerializer;
                        MeasurementCore.checkComponent(serializer);
                        byte[] data = serializer.toProto(params).a();
                        ServiceLogger logger = ((MeasurementRuntime) store.runtime).logger;
                        MeasurementRuntime.requireInitialized(logger);
                        logger.verbose.log(appId, data.length, "Saving default event parameters, appId, data size");
                        ContentValues values = new ContentValues();
                        values.put("app_id", appId);
                        values.put("parameters", data);
                        try {
                            // The new row replaces any existing row for the app. A return value of
                            // -1 means nothing was written.
                            if (store.getDatabase().insertWithOnConflict("default_event_params", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                                MeasurementRuntime.requireInitialized(logger);
                                logger.error.log(ServiceLogger.safeAppId(appId), "Failed to insert default event parameters (got -1). appId");
                            }
                        } catch (SQLiteException error) {
                            MeasurementRuntime.requireInitialized(logger);
                            LogKey appIdKey = ServiceLogger.safeAppId(appId);
                            logger.error.log(appIdKey, error, "Error storing default event parameters. appId");
                        }
                        EventStore backfillStore = core.eventStore;
                        MeasurementCore.checkComponent(backfillStore);
                        // Both backfill queries count events for this app with a timestamp at or
                        // after this value.
                        long since = ((ClientContext) fourthArg).backfillSince;
                        try {
                            // Backfill only when nothing but internal events was logged since then.
                            if (backfillStore.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name not like '!_%' escape '!' limit 1;",
                                    new String[]{appId, String.valueOf(since)}, 0L) > 0L
                                    || backfillStore.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name like '!_%' escape '!' limit 1;",
                                    new String[]{appId, String.valueOf(since)}, 0L) <= 0L) {
                                // In these LIKE patterns '!' escapes '_', so '!_%' matches names
                                // starting with a literal underscore. The task stops if any event
                                // without that prefix exists since the start time, or if no
                                // underscore event does. For example, a single "_x" event passes
                                // both checks, while one "purchase" event stops it.
                                return;
                            }
                        } catch (SQLiteException error) {
                            ServiceLogger backfillLogger = ((MeasurementRuntime) backfillStore.runtime).logger;
                            MeasurementRuntime.requireInitialized(backfillLogger);
                            backfillLogger.error.log(error, "Error checking backfill conditions");
                            // A failed check query also skips the backfill.
                            return;
                        }
                        EventStore paramsStore = core.eventStore;
                        MeasurementCore.checkComponent(paramsStore);
                        // This call is reached only when both checks pass, and the backfill
                        // receives the same bundle that was just stored.
                        paramsStore.backfillDefaultParams(appId, since, null, bundle);
                    }
                    return;
                }
            case 5:
                {
                    // Kind 5, built by the frontend constructor, runs on the connector's worker
                    // thread. Through the service it hands the caller's AtomicReference, the two
                    // strings and a fresh client context to a RegistrationTask.
                    MeasurementConnector connector = ((MeasurementRuntime) ((MeasurementFrontend) fourthArg).runtime).getConnector();
                    connector.checkOnWorkerThread();
                    connector.checkInitialized();
                    ClientContext clientContext = connector.getClientContext(false);
                    AtomicReference reference = (AtomicReference) firstArg;
                    String first = (String) secondArg;
                    String second = (String) thirdArg;
                    connector.runWithService(new RegistrationTask(connector, reference, first, second, clientContext, 3, false));
                    return;
                }
            case 6:
                {
                    // Kind 6 works like kind 5 but passes the remote receiver instead of an
                    // AtomicReference, through the other RegistrationTask constructor.
                    MeasurementConnector connector = ((AppMeasurementDynamiteService) fourthArg).X.getConnector();
                    connector.checkOnWorkerThread();
                    connector.checkInitialized();
                    ClientContext clientContext = connector.getClientContext(false);
                    String second = (String) thirdArg;
                    com.google.android.gms.internal.measurement.L_2 receiver = (com.google.android.gms.internal.measurement.L_2) firstArg;
                    String first = (String) secondArg;
                    connector.runWithService(new RegistrationTask(connector, first, second, clientContext, receiver, 4, false));
                    return;
                }
            case 7:
                {
                    // Kind 7 asks the connected service to serialize the event. Its finally block
                    // sends the outcome to the receiver on every path through the try.
                    com.google.android.gms.internal.measurement.L_2 receiver = (com.google.android.gms.internal.measurement.L_2) thirdArg;
                    MeasurementConnector connector = (MeasurementConnector) fourthArg;
                    byte[] bundled = null;
                    try {
                        // Declares the checked exception caught below.
                        if (false) {
                            throw (RemoteException) null;
                        }
                        IMeasurementService service = connector.service;
                        if (service == null) {
                            ServiceLogger logger = ((MeasurementRuntime) connector.runtime).logger;
                            MeasurementRuntime.requireInitialized(logger);
                            logger.error.log("Discarding data. Failed to send event to service to bundle");
                            // This return still runs the finally block, so the receiver gets null
                            // here, just as it does after a RemoteException. Real bytes are sent
                            // only when the service call succeeds.
                            return;
                        }
                        bundled = service.serializeEvent((EventData) firstArg, (String) secondArg);
                        connector.resetIdleTimer();
                    } catch (RemoteException error) {
                        ServiceLogger logger = ((MeasurementRuntime) connector.runtime).logger;
                        MeasurementRuntime.requireInitialized(logger);
                        logger.error.log(error, "Failed to send event to the service to bundle");
                    } finally {
                        MeasurementUtils utils = ((MeasurementRuntime) connector.runtime).utils;
                        MeasurementRuntime.requireComponent(utils);
                        utils.sendBytes(receiver, bundled);
                    }
                    return;
                }
            case 8:
                {
                    // Kind 8 requests trigger URIs from the service while holding the
                    // AtomicReference's monitor. The same reference is handed to the callback.
                    MeasurementConnector connector = (MeasurementConnector) firstArg;
                    AtomicReference reference = (AtomicReference) secondArg;
                    ClientContext clientContext = (ClientContext) thirdArg;
                    Bundle options = (Bundle) fourthArg;
                    synchronized (reference) {
                        try {
                            IMeasurementService service = connector.service;
                            if (service == null) {
                                ServiceLogger logger = ((MeasurementRuntime) connector.runtime).logger;
                                MeasurementRuntime.requireInitialized(logger);
                                logger.error.log("Failed to request trigger URIs; not connected to service");
                            } else {
                                service.fetchConfig(clientContext, options, new TriggerUriCallback(connector, reference));
                                connector.resetIdleTimer();
                            }
                        } catch (RemoteException error) {
                            ServiceLogger logger = ((MeasurementRuntime) connector.runtime).logger;
                            MeasurementRuntime.requireInitialized(logger);
                            logger.error.log(error, "Failed to request trigger URIs; remote exception");
                            // After a remote failure no callback is registered, so notifyAll wakes
                            // any thread waiting on the reference. It is legal here only because
                            // the monitor is held by the enclosing synchronized block.
                            reference.notifyAll();
                        }
                    }
                    return;
                }
            case 9:
                fetchUploadBatches();
                return;
            case 10:
                {
                    // Kind 10 logs an event for the app id in firstArg. The event is built from
                    // the name in secondArg, the parameter bundle, the string "auto" and the
                    // current time from the core's clock.
                    MeasurementCore core = (MeasurementCore) ((MeasurementHolder) fourthArg).core;
                    MeasurementUtils utils = core.getUtils();
                    core.getClock().getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    EventData event = utils.createEvent((String) secondArg, (Bundle) thirdArg, "auto", currentTimeMillis, false);
                    EventValidator.checkNotNull(event);
                    core.logEvent(event, (String) firstArg);
                    return;
                }
            case 11:
                {
                    // Kind 11 starts an interstitial load with the request data of an ad-manager
                    // configuration. An IllegalStateException from the load is caught and reported
                    // under its label, so it does not escape run().
                    Context context = (Context) firstArg;
                    String adUnitId = (String) secondArg;
                    AdConfig config = (AdConfigWrapper) thirdArg;
                    InterstitialManagerCallback callback = (InterstitialManagerCallback) fourthArg;
                    try {
                        new U9_2(context, adUnitId).f(config.requestData, callback);
                    } catch (IllegalStateException error) {
                        Ob_2.a(context).c("AdManagerInterstitialAd.load", error);
                    }
                    return;
                }
            case 12:
                {
                    // Kind 12 starts a load with the config's request data and the callback. A
                    // failure is reported under the "AppOpenAd.load" label instead of being
                    // thrown.
                    Context context = (Context) firstArg;
                    String adUnitId = (String) secondArg;
                    AdConfig config = (AdConfig) thirdArg;
                    RewardedCallback callback = (RewardedCallback) fourthArg;
                    try {
                        AdRequestData requestData = config.requestData;
                        new i2_2(context, adUnitId, requestData, callback).a();
                    } catch (IllegalStateException error) {
                        Ob_2.a(context).c("AppOpenAd.load", error);
                    }
                    return;
                }
            case 13:
                deleteDatabaseFile();
                return;
            case 14:
                {
                    // Kind 14 reads an entry from a cache service through Binder transactions. It
                    // completes the result with a stream wrapper, or fails the result with the
                    // error and runs the same cleanup call on the owner.
                    Lb_2 owner = (Lb_2) firstArg;
                    i6_2 serviceConnection = (i6_2) secondArg;
                    td result = (l6_2) fourthArg;
                    CacheService service;
                    boolean useNewApi;
                    try {
                        // Declares the checked exception caught below.
                        if (false) {
                            throw (IOException) null;
                        }
                        // Both the service object and the choice between the two transaction codes
                        // come from the connection. If getting either one fails, the result fails
                        // and the task ends.
                        service = (k6_2) serviceConnection.t();
                        useNewApi = serviceConnection.A();
                    } catch (IOException | RemoteException error) {
                        AdLog.error("Unable to obtain a cache service instance.", error);
                        result.c(error);
                        com.google.android.gms.internal.measurement.L1_2.k((com.google.android.gms.internal.measurement.L1_2) owner.y0);
                        return;
                    }
                    j6_2 request = (j6_2) thirdArg;
                    try {
                        // Declares the checked exception caught below.
                        if (false) {
                            throw (RemoteException) null;
                        }
                        g6_2 response;
                        // The flag picks transaction code 2 or 1. The request is written and the
                        // reply read the same way in both branches.
                        if (useNewApi) {
                            Parcel parcel = service.obtainParcel();
                            v5_2.c(parcel, request);
                            Parcel reply = service.transact(parcel, 2);
                            response = (g6_2) v5_2.a(reply, g6_2.CREATOR);
                            // The reply parcel is recycled once the response has been read from
                            // it.
                            reply.recycle();
                        } else {
                            Parcel parcel = service.obtainParcel();
                            v5_2.c(parcel, request);
                            Parcel reply = service.transact(parcel, 1);
                            response = (g6_2) v5_2.a(reply, g6_2.CREATOR);
                            reply.recycle();
                        }
                        // When this check on the response fails, the result fails with "No entry
                        // contents." and the same cleanup call runs as on the other failure paths.
                        if (!response.x()) {
                            result.c(new RuntimeException("No entry contents."));
                            com.google.android.gms.internal.measurement.L1_2.k((com.google.android.gms.internal.measurement.L1_2) owner.y0);
                            return;
                        }
                        ParcelFileDescriptor.AutoCloseInputStream stream = response.f();
                        m6 input = new m6(owner, stream);
                        // Reads one byte ahead to make sure the entry is readable.
                        int read = input.read();
                        if (read == -1) {
                            // A stream that is empty from the start becomes an IOException, which
                            // the catch below handles like any other read failure.
                            throw new IOException("Unable to read from cache.");
                        }
                        // unread puts the byte back, so whoever reads the wrapper still sees the
                        // stream from its first byte.
                        input.unread(read);
                        boolean isCached = response.l();
                        boolean isPrefetched = response.C();
                        long entrySize = response.b();
                        boolean isExpired = response.y();
                        // The wrapper carries the stream together with four values read from the
                        // response.
                        result.b(new n6_2(input, isCached, isPrefetched, entrySize, isExpired));
                        return;
                    } catch (IOException | RemoteException error) {
                        AdLog.error("Unable to obtain a cache service instance.", error);
                        result.c(error);
                        com.google.android.gms.internal.measurement.L1_2.k((com.google.android.gms.internal.measurement.L1_2) owner.y0);
                    }
                    return;
                }
            case 15:
                {
                    Object owner = ((Sc) firstArg).z0;
                    Bn.c((mq) secondArg, (gq) thirdArg, (Nm) fourthArg);
                    return;
                }
            case 16:
                releaseAudioTrack();
                return;
            case 17:
                {
                    // Kind 17 loads with a plain AdConfig and a rewarded callback. A failure is
                    // reported under "InterstitialAd.load" instead of being thrown.
                    Context context = (Context) firstArg;
                    String adUnitId = (String) secondArg;
                    AdConfig config = (AdConfig) thirdArg;
                    RewardedCallback callback = (RewardedCallback) fourthArg;
                    try {
                        new U9_2(context, adUnitId).f(config.requestData, callback);
                    } catch (IllegalStateException error) {
                        Ob_2.a(context).c("InterstitialAd.load", error);
                    }
                    return;
                }
            case 18:
                preloadIfMissing();
                return;
            case 19:
                {
                    // Kind 19 reports two queues for the same target, labelled "to" and then "of".
                    QueueReporter reporter = (QueueReporter) firstArg;
                    Tk target = (Tk) secondArg;
                    reporter.report(target, (ArrayDeque) thirdArg, "to");
                    reporter.report(target, (ArrayDeque) fourthArg, "of");
                    return;
                }
            case 20:
                ((ClientStreamBase) fourthArg).closeListener((CallStatus) firstArg, (RpcProgress) secondArg, (CallMetadata) thirdArg);
                return;
            case 21:
                {
                    // Kind 21 passes the same three values straight to the listener held in the
                    // wrapper.
                    StreamListener listener = (StreamListener) ((Hg) fourthArg).Y;
                    RpcProgress progress = (RpcProgress) secondArg;
                    CallMetadata metadata = (CallMetadata) thirdArg;
                    listener.closed((CallStatus) firstArg, progress, metadata);
                    return;
                }
            case 22:
                {
                    RetryingStream stream = (RetryingStream) fourthArg;
                    // The flag is set before closed is called, so anything that checks it while
                    // the callback runs already sees the listener as closed.
                    stream.listenerClosed = true;
                    StreamListener listener = stream.listener;
                    RpcProgress progress = (RpcProgress) secondArg;
                    CallMetadata metadata = (CallMetadata) thirdArg;
                    listener.closed((CallStatus) firstArg, progress, metadata);
                    return;
                }
            case 23:
                releaseExecutor();
                return;
            case 24:
                showSubMenu();
                return;
            case 25:
                {
                    // Kind 25 starts a generation request from the context, the callback wrapper
                    // and the config's request data, passing the fourth argument as the callback.
                    AdConfig config = (AdConfig) thirdArg;
                    AdCallbackWrapper format = (AdCallbackWrapper) secondArg;
                    Context context = (Context) firstArg;
                    AdRequestData requestData = config.requestData;
                    new Lb_2(0, context, format, requestData).j((GenerationCallback) fourthArg);
                    return;
                }
            case 26:
                loadRewardedAdManager();
                return;
            case 27:
                loadRewardedAd();
                return;
            case 28:
                loadRewardedInterstitialAd();
                return;
            default:
                {
                    // Any kind not listed above loads a rewarded interstitial with a plain
                    // AdConfig. A failure is reported under "RewardedInterstitialAd.load".
                    Context context = (Context) firstArg;
                    String adUnitId = (String) secondArg;
                    AdConfig config = (AdConfig) thirdArg;
                    RewardedCallback callback = (RewardedCallback) fourthArg;
                    try {
                        new Ic(context, adUnitId).c(config.requestData, callback);
                    } catch (IllegalStateException error) {
                        Ob_2.a(context).c("RewardedInterstitialAd.load", error);
                    }
                    return;
                }
        }
    }

    /**
     * Stores the arguments in the order given. The boolean only selects this overload and is not
     * stored.
     */
    public TaskRunner(Object first, Object second, Object third, Object fourth, int kind, boolean argsInOrder) {
        this.kind = kind;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
        this.fourthArg = fourth;
    }

    /**
     * Rotates the arguments: the first goes to fourthArg and the rest shift down one slot. For
     * example, (connector, event, appId, receiver, 7) gives fourthArg = connector, firstArg =
     * event, secondArg = appId and thirdArg = receiver, which is what kind 7 reads.
     */
    public TaskRunner(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.fourthArg = first;
        this.firstArg = second;
        this.secondArg = third;
        this.thirdArg = fourth;
    }

    /**
     * Builds kind 5. The frontend is checked for null here, so a null fails at construction rather
     * than later inside run().
     */
    public TaskRunner(MeasurementFrontend frontend, AtomicReference reference, String first, String second) {
        this.kind = 5;
        this.firstArg = reference;
        this.secondArg = first;
        this.thirdArg = second;
        Objects.requireNonNull(frontend);
        this.fourthArg = frontend;
    }

    /**
     * Builds kind 10. run() reads the core from the holder kept in fourthArg, and the holder is
     * checked for null at construction.
     */
    public TaskRunner(MeasurementHolder holder, String appId, String eventName, Bundle params) {
        this.kind = 10;
        this.firstArg = appId;
        this.secondArg = eventName;
        this.thirdArg = params;
        Objects.requireNonNull(holder);
        this.fourthArg = holder;
    }

    /**
     * Builds kind 3, with the receiver, event and app id in the first three slots and the service,
     * checked for null, in fourthArg.
     */
    public TaskRunner(AppMeasurementDynamiteService service, com.google.android.gms.internal.measurement.L_2 receiver, EventData event, String appId) {
        this.kind = 3;
        this.firstArg = receiver;
        this.secondArg = event;
        this.thirdArg = appId;
        Objects.requireNonNull(service);
        this.fourthArg = service;
    }

    /**
     * Builds kind 6, with the receiver and the two strings in the first three slots and the
     * null-checked service in fourthArg.
     */
    public TaskRunner(AppMeasurementDynamiteService service, com.google.android.gms.internal.measurement.L_2 receiver, String first, String second) {
        this.kind = 6;
        this.firstArg = receiver;
        this.secondArg = first;
        this.thirdArg = second;
        Objects.requireNonNull(service);
        this.fourthArg = service;
    }

    /**
     * Kind 13 closes the given handle, if there is one, and deletes the database file at the path
     * in secondArg, both under the shared lock. It then reports success to the channel result.
     */
    private final void deleteDatabaseFile() {
        synchronized (SqfliteDb.LOCK) {
            if (firstArg != null) {
                SqfliteDb.closeHandle((SqfliteDb) fourthArg, (DatabaseHandle) firstArg);
            }

            try {
                if (SqfliteFlags.isVerbose(SqfliteDb.logLevel)) {
                    Log.d("Sqflite", "delete database " + (String) secondArg);
                }

                // Any exception from the verbose log or the deletion is logged and swallowed, so
                // this method never throws for these steps.
                SQLiteDatabase.deleteDatabase(new File((String) secondArg));
            } catch (Exception error) {
                Log.e("Sqflite", "error " + error + " while closing database " + SqfliteDb.databasePath);
            }
        }

        ((ChannelResult) thirdArg).success(null);
    }

    /**
     * Kind 9 registers a callback with the service for upload batches that match the filter. It
     * holds the AtomicReference's monitor throughout, and the callback receives the connector and
     * the same reference.
     */
    private final void fetchUploadBatches() {
        MeasurementConnector connector = (MeasurementConnector) firstArg;
        AtomicReference reference = (AtomicReference) secondArg;
        ClientContext clientContext = (ClientContext) thirdArg;
        ConditionalEventFilter filter = (ConditionalEventFilter) fourthArg;
        synchronized (reference) {
            try {
                IMeasurementService service = connector.service;
                if (service == null) {
                    ServiceLogger logger = ((MeasurementRuntime) connector.runtime).logger;
                    MeasurementRuntime.requireInitialized(logger);
                    logger.error.log("[sgtm] Failed to get upload batches; not connected to service");
                } else {
                    UploadBatchCallback callback = new UploadBatchCallback(connector, reference);
                    service.registerCallback(clientContext, filter, callback);
                    connector.resetIdleTimer();
                }
            } catch (RemoteException error) {
                ServiceLogger logger = ((MeasurementRuntime) connector.runtime).logger;
                MeasurementRuntime.requireInitialized(logger);
                logger.error.log(error, "[sgtm] Failed to get upload batches; remote exception");
                // No callback exists after a remote failure, so waiting threads are woken here
                // while the monitor is still held.
                reference.notifyAll();
            }
        }
    }

    /**
     * Kind 24 closes the anchor's menu when an anchor is given, then performs the item's action
     * only if the item is enabled and has a submenu.
     */
    private final void showSubMenu() {
        if (firstArg != null) {
            ((MenuHost) ((CameraCompat) fourthArg).delegate).ignoreClose = true;
            ((MenuAnchor) firstArg).menu.close(false);
            ((MenuHost) ((CameraCompat) fourthArg).delegate).ignoreClose = false;
        }

        // The item check runs whether or not a menu was closed above.
        MenuItemState item = (MenuItemState) secondArg;
        if (item.isEnabled() && item.hasSubMenu()) {
            ((MenuPresenter) thirdArg).performItemAction(item, null, 4);
        }
    }

    private final void releaseAudioTrack() {
        // Kind 16 flushes and releases the track. The cleanup in finally runs even if flush or
        // release throws.
        AudioTrack audioTrack = (AudioTrack) firstArg;
        Xq releaseProgressCallback = (Xq) secondArg;
        Handler handler = (Handler) thirdArg;
        NE lock = (NE) fourthArg;

        try {
            audioTrack.flush();
            audioTrack.release();
        } finally {
            // The progress callback is posted only when one was given and the handler's looper
            // thread is still alive.
            if (releaseProgressCallback != null && handler.getLooper().getThread().isAlive()) {
                handler.post(new Gm(25, releaseProgressCallback, lock));
            }

            // The decrement and the shutdown share one static lock. When the count reaches zero,
            // the shared field is shut down and set to null.
            synchronized (YE.d0) {
                if (--YE.f0 == 0) {
                    YE.e0.shutdown();
                    YE.e0 = null;
                }

            }
        }
    }

    /**
     * Kind 18 refreshes the store, then checks under the store's lock whether the key is present.
     * The preload runs only if the key is missing and the request is not disabled.
     */
    private final void preloadIfMissing() {
        CacheRequest request = (CacheRequest) firstArg;
        String key = (String) secondArg;
        CacheLoader loader = (CacheLoader) thirdArg;
        id listener = (id) fourthArg;

        CacheStore store = request.store;
        store.refresh();
        boolean contains;
        synchronized (store.lock) {
            contains = store.entries.contains(key);
        }

        if (!contains && !request.isDisabled()) {
            loader.preload(new ContextHolder(request.context), listener, null);
        }

    }

    /**
     * Kind 23 runs under the pool's monitor. It closes the instance only when its active count is
     * zero, and any other count leaves everything untouched.
     */
    private final void releaseExecutor() {
        synchronized ((ExecutorPool) fourthArg) {
            if (((ActiveCounter) firstArg).refCount == 0) {
                try {
                    ((Releasable) secondArg).close(thirdArg);
                } finally {
                    ((ExecutorPool) fourthArg).instances.remove((Releasable) secondArg);
                    // Removal happens in finally, so the instance leaves the pool even if close
                    // throws. The shared executor is shut down and cleared once the pool has no
                    // instances left.
                    if (((ExecutorPool) fourthArg).instances.isEmpty()) {
                        ((ExecutorPool) fourthArg).executor.shutdown();
                        ((ExecutorPool) fourthArg).executor = null;
                    }

                }
            }
        }
    }

    /**
     * Kind 28 loads a rewarded interstitial with an ad-manager configuration. A failure is
     * reported under "RewardedInterstitialAdManager.load" instead of being thrown.
     */
    private final void loadRewardedInterstitialAd() {
        Context context = (Context) firstArg;
        String adUnitId = (String) secondArg;
        AdConfigWrapper config = (AdConfigWrapper) thirdArg;
        RewardedInterstitialManagerCallback callback = (RewardedInterstitialManagerCallback) fourthArg;

        try {
            (new Ic(context, adUnitId)).c(config.requestData, callback);
        } catch (IllegalStateException error) {
            Ob_2.a(context).c("RewardedInterstitialAdManager.load", error);
        }

    }

    /**
     * Kind 26 loads a rewarded ad with an ad-manager configuration. A failure is reported under
     * "RewardedAd.loadAdManager".
     */
    private final void loadRewardedAdManager() {
        Context context = (Context) firstArg;
        String adUnitId = (String) secondArg;
        AdConfigWrapper config = (AdConfigWrapper) thirdArg;
        RewardedAdManagerCallback callback = (RewardedAdManagerCallback) fourthArg;

        try {
            (new Dc(context, adUnitId)).c(config.requestData, callback);
        } catch (IllegalStateException error) {
            Ob_2.a(context).c("RewardedAd.loadAdManager", error);
        }

    }

    /**
     * Kind 27 uses the same loader as kind 26 but takes a plain AdConfig and a rewarded callback,
     * and reports failures under "RewardedAd.load".
     */
    private final void loadRewardedAd() {
        Context context = (Context) firstArg;
        String adUnitId = (String) secondArg;
        AdConfig config = (AdConfig) thirdArg;
        RewardedCallback callback = (RewardedCallback) fourthArg;

        try {
            (new Dc(context, adUnitId)).c(config.requestData, callback);
        } catch (IllegalStateException error) {
            Ob_2.a(context).c("RewardedAd.load", error);
        }

    }
}
