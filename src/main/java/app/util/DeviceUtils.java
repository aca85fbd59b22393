/*
 * Groups small implementations of several framework interfaces with static helpers for buffer
 * sizing and load-error retry decisions. Most interface methods either delegate straight to a
 * platform call (camcorder profiles, package signatures, the analytics service lookup), return a
 * constant, do nothing, or throw UnsupportedOperationException. recordInitTime is the one method
 * that touches shared state, setting the Clock value once.
 */
package app.util;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.CamcorderProfile;
import android.os.SystemClock;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import java.io.FileNotFoundException;
import java.io.IOException;

import alloc.AllocationFactory;
import buffer.ByteArrayAllocator;
import clock.Clock;
import core.RetryQuery;
import core.ServiceProvider;
import datasource.HttpException;
import datasource.MediaException;
import datasource.RequestFailedException;
import extractor.Listener;
import extractor.Track;
import extractor.TrackFactory;
import load.LoadErrorInfo;
import parser.SdpFormatException;
import policy.RetryPolicy;
import profile.Provider;
import retry.RetryAction;
import source.Source;
import state.State;
import state.StateListener;
import stream.StreamFactory;
import upstream.LoaderException;
import upstream.Producer;
import util.MediaUtil;

public class DeviceUtils implements StateListener, Source, Provider, ServiceProvider, TrackFactory, StreamFactory, Producer {
    public static final DeviceUtils DEFAULT = new DeviceUtils(20);
    public final int level;

    public DeviceUtils(final int level) {
        this.level = level;
    }

    /**
     * The requested size is clamped to the range 4096 to 1048576, so 100 becomes 4096 and
     * 2,000,000 becomes 1,048,576.
     */
    public static ByteArrayAllocator createAllocator(final int size) {
        return new ByteArrayAllocator(new AllocationFactory(), Math.min(1048576, Math.max(4096, size)));
    }

    /**
     * Only an HttpException carrying status 403, 404, 410, 416, 500 or 503 yields an action. The
     * policy is asked for type 1 (300,000 ms) first, then type 2 (60,000 ms), and null is returned
     * if it allows neither; every other error also returns null.
     */
    public static RetryAction getHttpRetryAction(final RetryPolicy retryPolicy, final LoadErrorInfo loadErrorInfo) {
        final IOException value = (IOException) loadErrorInfo.second;
        if (value instanceof HttpException) {
            final int responseCode = ((HttpException) value).responseCode;
            if (responseCode == 403 || responseCode == 404 || responseCode == 410 || responseCode == 416 || responseCode == 500 || responseCode == 503) {
                if (retryPolicy.isAllowed(1)) {
                    return new RetryAction(1, 300000L);
                }
                if (retryPolicy.isAllowed(2)) {
                    return new RetryAction(2, 60000L);
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Listed error types are never retried and return TIME_UNSET. Otherwise the cause chain is
     * walked, and a MediaException with the matching code anywhere in it also returns TIME_UNSET.
     * If none is found, the delay grows with loadErrorInfo.first and is capped at 5000: a value of
     * 1 gives 0, 3 gives 2000 and 7 gives 5000.
     */
    public static long getRetryDelayMs(final LoadErrorInfo loadErrorInfo) {
        Throwable t = (IOException) loadErrorInfo.second;
        if (t instanceof SdpFormatException || t instanceof FileNotFoundException || t instanceof RequestFailedException || t instanceof LoaderException) {
            return MediaUtil.TIME_UNSET;
        }
        while (true) {
            if (t == null) {
                return Math.min((loadErrorInfo.first - 1) * 1000, 5000);
            }
            if (t instanceof MediaException && ((MediaException) t).errorCode == MediaException.CODE) {
                break;
            }
            t = t.getCause();
        }
        return MediaUtil.TIME_UNSET;
    }

    @Override
    public Object getService(final RetryQuery container) {
        return AnalyticsConnectorRegistrar.zza(container);
    }

    @Override
    public CamcorderProfile getCamcorderProfile(final int cameraId, final int quality) {
        return CamcorderProfile.get(cameraId, quality);
    }

    /**
     * Type 7 maps to 6, and every other type maps to 3.
     */
    public int getStreamType(final int type) {
        int streamType = 3;
        if (type == 7) {
            streamType = 6;
        }
        return streamType;
    }

    /**
     * Requests package info with flag 64 and returns its signatures array; an unknown package
     * throws NameNotFoundException.
     */
    public Signature[] getSignatures(final PackageManager packageManager, final String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    @Override
    public void onStateChanged(final State state, final boolean flag) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public boolean isReady(final State state) {
        return false;
    }

    @Override
    public void onRelease() {
    }

    /**
     * Unlike the empty callbacks above, these three operations are unsupported and throw whenever
     * they are called.
     */
    @Override
    public void onReset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setListener(final Listener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Track createTrack(final int id, final int type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasCamcorderProfile(final int cameraId, final int quality) {
        return CamcorderProfile.hasProfile(cameraId, quality);
    }

    private void ignore(final Object value) {
    }

    /**
     * The initialized flag is checked under valueLock while the outer lock is held, so once one
     * call has succeeded, later calls return without calling Clock.fetch. The value and the flag
     * are then written together. If fetch throws, the flag stays false and the next call tries
     * again.
     */
    @Override
    public void recordInitTime() {
        synchronized (Clock.lock) {
            synchronized (Clock.valueLock) {
                if (Clock.initialized) {
                    return;
                }
            }
            final long fetched = Clock.fetch();
            synchronized (Clock.valueLock) {
                SystemClock.elapsedRealtime();
                Clock.value = fetched;
                Clock.initialized = true;
            }
        }
    }
}
