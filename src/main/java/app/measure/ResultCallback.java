package app.measure;

import android.os.RemoteException;

/**
 * Given the result of a measurement service call.
 */
public interface ResultCallback {
    /**
     * Callers must handle the RemoteException this may throw.
     */
    void onResult(Object result) throws RemoteException;
}
