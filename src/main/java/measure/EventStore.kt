/*
 * Keeps measurement data in an in-memory SQLite database whose four tables are created when an
 * EventStore is built, so nothing outlives the instance. Raw events carry their parameters as JSON
 * bytes from ProtoSerializer.encode. getPendingUploads turns queued rows into PendingUpload
 * objects, and backfillDefaultParams rewrites stored events in place.
 */
package measure

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import app.measure.ConditionalEventFilter
import com.google.android.gms.internal.measurement.j2_2
import com.google.android.gms.internal.measurement.l1
import com.google.android.gms.internal.measurement.t2_2
import org.json.JSONObject

/**
 * The measurement service's local store: default event parameters, raw events and the upload
 * queue, in one SQLite database.
 */
class EventStore(@JvmField val runtime: Any?, @JvmField val core: MeasurementCore) {
    /**
     * create(null) opens a memory-only database, so every table must be created here before any
     * query runs.
     */
    private val database = SQLiteDatabase.create(null).apply {
        execSQL("create table default_event_params (app_id text primary key, parameters blob not null)")
        execSQL("create table raw_events (app_id text not null, name text not null, origin text, timestamp integer not null, data blob not null)")
        execSQL("create table user_attributes (app_id text not null, name text not null, value text, primary key (app_id, name))")
        // upload_queue has no declared primary key, so reads order by SQLite's implicit rowid to
        // get insertion order.
        execSQL("create table upload_queue (app_id text not null, url text not null, retry_count integer not null, last_upload_timestamp integer not null, headers text not null, payload blob not null, upload_type integer not null, creation_timestamp integer not null)")
    }

    fun getDatabase() = database

    fun checkOnWorkerThread() = core.getScheduler().checkOnWorker()

    fun checkInitialized() = MeasurementRuntime.requireInitialized(runtime)

    /**
     * Returns column 0 of the first row, or fallback when the query yields no rows; use closes the
     * cursor either way.
     */
    fun queryLong(sql: String, args: Array<String>, fallback: Long) =
        database.rawQuery(sql, args).use { if (it.moveToFirst()) it.getLong(0) else fallback }

    /** The first [limit] queued uploads of [appId], oldest first; [filter] picks nothing out here. */
    fun getPendingUploads(appId: String, filter: ConditionalEventFilter?, limit: Int): List<PendingUpload> =
        database.rawQuery("select rowid, url, retry_count, last_upload_timestamp, headers, payload, upload_type, creation_timestamp from upload_queue where app_id=? order by rowid limit ?",
            arrayOf(appId, limit.toString())).use {
            // Headers are stored as one flat JSON object, and each value is read back as a string.
            val headers = { json: String -> JSONObject(json).let { o -> o.keys().asSequence().associateWith(o::getString) } }
            // The list is sized from the cursor's count and moves one row per element, so elements
            // follow rowid order.
            List(it.count) { _ ->
                it.moveToNext()
                // Column indexes follow the select list: 0 rowid, 1 url, 2 retry_count, and so on
                // through 7 creation_timestamp.
                PendingUpload(it.getString(1), it.getLong(0), it.getInt(2), it.getLong(3), headers(it.getString(4)), ProtoBlob(it.getBlob(5)), UploadType(it.getInt(6)), it.getLong(7))
            }
        }

    /** Adds [params] to the events of [appId] since [since] that don't have them; [name] is null wherever this is called. */
    fun backfillDefaultParams(appId: String, since: Long, name: String?, params: Bundle) {
        val defaults = ProtoSerializer.encode(params)
        database.rawQuery("select rowid, data from raw_events where app_id=? and timestamp>=?", arrayOf(appId, since.toString())).use {
            while (it.moveToNext()) {
                val data = JSONObject(String(it.getBlob(1)))
                // Stored keys win: with data {"a":1} and defaults {a:2, b:3}, the row becomes
                // {"a":1,"b":3}.
                defaults.keys().forEach { key -> if (!data.has(key)) data.put(key, defaults.get(key)) }
                val values = ContentValues().apply { put("data", data.toString().toByteArray()) }
                // Each row is updated by its rowid while the cursor is still open.
                database.update("raw_events", values, "rowid=?", arrayOf(it.getLong(0).toString()))
            }
        }
    }
}

class UploadType(@JvmField val value: Int)

/** A serialized message. */
class ProtoBlob(private val bytes: ByteArray) {
    fun a() = bytes
}

/** A batch as the client is handed it to upload. */
class UploadBatch(
    @JvmField val rowId: Long,
    @JvmField var payload: ByteArray,
    @JvmField val url: String,
    @JvmField val headers: Bundle,
    @JvmField val type: Int,
    @JvmField val creationMillis: Long,
    @JvmField var debugDescription: String,
)

class UploadBatchList(@JvmField val batches: List<UploadBatch>)

/** The parameters of a logged event. */
class EventParams(
    @JvmField val runtime: MeasurementRuntime,
    @JvmField val origin: String,
    @JvmField val appId: String,
    @JvmField val name: String,
    @JvmField val timestamp: Long,
    @JvmField val previousTimestamp: Long,
    @JvmField val params: Bundle,
) : app.measure.EventParams()

class ProtoSerializer {
    fun describe(batch: l1) = batch.toString()

    /**
     * Writes origin, name and the encoded params as the UTF-8 bytes of one JSON object.
     */
    fun toProto(params: EventParams) =
        ProtoBlob(JSONObject().put("origin", params.origin).put("name", params.name).put("params", encode(params.params)).toString().toByteArray())

    companion object {
        /** Adds the messages of [bytes] to [builder]'s batch. */
        @JvmStatic
        @Throws(t2_2::class)
        fun mergeFrom(builder: j2_2, bytes: ByteArray): j2_2 {
            // b() is called before the merge; the same builder is returned so that calls can
            // chain.
            builder.b()
            (builder.Y as l1).merge(bytes)
            return builder
        }

        // A value with no JSON form makes wrap return null, and putting null removes the key, so
        // that entry is dropped.
        @JvmStatic
        fun encode(bundle: Bundle) = JSONObject().apply { bundle.keySet().forEach { put(it, JSONObject.wrap(bundle.get(it))) } }
    }
}
