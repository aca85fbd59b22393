/*
 * Returns one of three objects chosen by kind, each passed through NullChecks.checkNotNull. Kind 0
 * unwraps an Application from a TaggedDelegate's target. Kind 1 asks Glide for a request manager
 * for the Application that an ApplicationProvider returns. Any other kind unwraps a
 * MessageDispatcher from an RtspClientCallback's target.
 */
package app.dispatch2;

import app.checks.NullChecks;

import app.measure.RtspClientCallback;
import app.measure.TaggedDelegate;

import app.messaging.MessageDispatcher;

import android.app.Application;

import androidx.fragment.app.b0_2;

import com.bumptech.glide.j;

import app.inject.Provider;

import app.module.ApplicationProvider;

public final class SingletonProvider implements Provider {
    public final Object provider;
    public final int kind;

    /**
     * The source object must have the type that kind's branch casts to, or get throws
     * ClassCastException.
     */
    public SingletonProvider(Object source, int kind) {
        this.kind = kind;
        this.provider = source;
    }

    /**
     * Fixes kind to 1 and stores only applicationProvider; the owner argument is not kept.
     */
    public SingletonProvider(b0_2 owner, ApplicationProvider applicationProvider) {
        this.kind = 1;
        this.provider = applicationProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                Application applicationContext = (Application) ((TaggedDelegate) this.provider).target;
                NullChecks.checkNotNull(applicationContext);
                return applicationContext;
            case 1:
                Application application = (Application) ((ApplicationProvider) this.provider).get();
                // Resolves the request manager through Glide on every call; this class keeps no
                // copy of it.
                j requestManager = com.bumptech.glide.b_2.a(application).z0.b(application);
                NullChecks.checkNotNull(requestManager);
                return requestManager;
            default:
                MessageDispatcher messageDispatcher = (MessageDispatcher) ((RtspClientCallback) this.provider).target;
                NullChecks.checkNotNull(messageDispatcher);
                return messageDispatcher;
        }
    }
}
