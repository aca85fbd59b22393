// Stand-in for the Adapty UI SDK's media cache handler (a paywall service, obfuscated member): a
// hands the handler's media to both callbacks.
package com.adapty.ui.internal.cache;

import app.media.MediaResultCallback;

public final class SingleMediaHandler {
    public final Object media;

    public SingleMediaHandler(Object media) {
        this.media = media;
    }

    public static void a(SingleMediaHandler handler, MediaResultCallback first, MediaResultCallback second) {
        first.onResult(handler.media);
        second.onResult(handler.media);
    }
}
