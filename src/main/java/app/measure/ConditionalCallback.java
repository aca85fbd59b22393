package app.measure;

import android.os.RemoteException;

import measure.UploadBatchList;

/**
 * Given the upload batches that its filter picks.
 */
public interface ConditionalCallback {
    /**
     * Throws RemoteException when the call across processes fails.
     */
    void onBatches(UploadBatchList batches) throws RemoteException;
}
