/*
 * Static one-line wrappers around Android platform constructors and builder setters for job
 * content triggers, media crypto patterns, locale lists and locale spans, plus a priority queue
 * factory. Each one passes its arguments straight to the platform call and adds no checks of its
 * own.
 */
package app.platform2;

public abstract class PlatformApi {
    public static void noOp() {

    }

    public static android.app.job.JobInfo.TriggerContentUri createTriggerContentUri(android.net.Uri uri, int flags) {
        return new android.app.job.JobInfo.TriggerContentUri(uri, flags);
    }

    /**
     * The delay is in milliseconds.
     */
    public static void setContentUpdateDelay(android.app.job.JobInfo.Builder builder, long delay) {
        builder.setTriggerContentUpdateDelay(delay);
    }

    public static void setContentMaxDelay(android.app.job.JobInfo.Builder builder, long delay) {
        builder.setTriggerContentMaxDelay(delay);
    }

    public static void addContentUri(android.app.job.JobInfo.Builder builder, android.app.job.JobInfo.TriggerContentUri uri) {
        builder.addTriggerContentUri(uri);
    }

    public static android.media.MediaCodec.CryptoInfo.Pattern createCryptoPattern() {
        // Pattern with 0 blocks to encrypt and 0 blocks to skip.
        return new android.media.MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    /**
     * Elements are ordered only by the given comparator, and the queue starts at the default
     * capacity.
     */
    public static java.util.PriorityQueue createPriorityQueue(java.util.Comparator comparator) {
        return new java.util.PriorityQueue(comparator);
    }

    public static android.os.LocaleList createLocaleList(java.util.Locale[] locales) {
        return new android.os.LocaleList(locales);
    }


    public static android.text.style.LocaleSpan createLocaleSpan(android.os.LocaleList localeList) {
        return new android.text.style.LocaleSpan(localeList);
    }
}
