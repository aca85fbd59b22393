package reporting;

import android.util.Log;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * A report to send to its endpoint, the outbox that the report uploader takes from (the uploader
 * is a remote service, not part of this program). create() makes the sender for one attempt.
 */
public final class Reporter {
    public final Collection<Map<String, Object>> endpoint;
    public final Map<String, ?> config;
    public final Long timeout;
    /**
     * One logger per reporter, made with it.
     */
    public final ErrorLog logger = new ErrorLog();

    public Reporter(Collection<Map<String, Object>> endpoint, Map<String, ?> config, Long timeout) {
        this.endpoint = endpoint;
        this.config = config;
        this.timeout = timeout;
    }

    public interface Sender {
        void send();
    }

    /** The sender puts the report's fields, the retry flag and the time limit in the outbox. */
    public static Sender create(Collection<Map<String, Object>> endpoint, Map<String, ?> config,
            boolean retry, Long timeout) {
        return () -> {
            // Copied at each send, so config changes made after create still show. TreeMap sorts
            // the keys and rejects a null key.
            Map<String, Object> report = new TreeMap<>(config);
            // Written after the copy, so these replace any retry or timeout key from config.
            report.put("retry", retry);
            report.put("timeout", timeout);
            // Each send adds a new report, so calling it twice queues two.
            endpoint.add(report);
        };
    }

    public static final class ErrorLog {
        public void logError(int code, long elapsedMs, Throwable error) {
            // Logged at error level under the tag Reporter, with the error's stack trace.
            Log.e("Reporter", "Error " + code + " after " + elapsedMs + " ms", error);
        }
    }
}
