/*
 * An immutable record of one upload_queue row as EventStore.getPendingUploads builds it: fields
 * keep the table's columns, with headers decoded to a map and the payload wrapped in a ProtoBlob.
 */
package measure;

import java.util.Map;

/**
 * A queued upload: a batch payload (an l1's bytes) for url, and its retries so far.
 */
public final class PendingUpload {
    public final String url;
    /**
     * The table's implicit rowid, the order in which uploads are read.
     */
    public final long rowId;
    public final int retryCount;
    public final long lastUploadMillis;
    public final Map headers;
    public final ProtoBlob payload;
    public final UploadType uploadType;
    public final long creationMillis;

    public PendingUpload(String url, long rowId, int retryCount, long lastUploadMillis, Map headers, ProtoBlob payload, UploadType uploadType, long creationMillis) {
        this.url = url;
        this.rowId = rowId;
        this.retryCount = retryCount;
        this.lastUploadMillis = lastUploadMillis;
        this.headers = headers;
        this.payload = payload;
        this.uploadType = uploadType;
        this.creationMillis = creationMillis;
    }
}
