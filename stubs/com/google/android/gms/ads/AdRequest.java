// Stand-in for the Google Mobile Ads SDK's ad request builder (an ad service, a host): keeps what
// it is told.
package com.google.android.gms.ads;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public final class AdRequest {

    public static final class Builder {
        public final int kind;
        public String requestAgent;
        public String adString;
        public final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        /**
         * Takes a kind, unlike the SDK's no-argument Builder().
         */
        public Builder(int kind) {
            this.kind = kind;
        }

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public Builder setAdString(String adString) {
            this.adString = adString;
            return this;
        }
    }
}
