// Stand-in for Firebase Analytics' component registrar (analytics is a remote service that can't be
// had here): the connector it makes for a component container only keeps that container.
package com.google.firebase.analytics.connector.internal;

import core.RetryQuery;

public final class AnalyticsConnectorRegistrar {
    public final RetryQuery container;

    private AnalyticsConnectorRegistrar(RetryQuery container) {
        this.container = container;
    }

    public static Object zza(RetryQuery container) {
        return new AnalyticsConnectorRegistrar(container);
    }
}
