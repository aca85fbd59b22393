/*
 * Returns one of three objects from a shared MultiRoleHandler, chosen by kind. Kind 0 gives the
 * context field as a WindowConfig, kind 1 gives the payload field, and any other kind gives the
 * layout inflater service from the state field cast to Application. Each value goes through
 * NullChecks.checkNotNull before it is returned.
 */
package app.dispatch2;

import app.checks.NullChecks;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import app.inject.Provider;

import app.display.WindowConfig;

import app.payload.Payload;

public final class ComponentProvider implements Provider {
    public final MultiRoleHandler holder;
    public final int kind;

    public ComponentProvider(MultiRoleHandler multiRoleHandler, int kind) {
        this.kind = kind;
        this.holder = multiRoleHandler;
    }

    @Override
    public final Object get() {
        // The holder's fields are read on every get call and never cached, so a later change to
        // the holder shows up in the next result.
        switch (this.kind) {
            case 0:
                WindowConfig windowConfig = (WindowConfig) this.holder.context;
                NullChecks.checkNotNull(windowConfig);
                return windowConfig;
            case 1:
                Payload payload = (Payload) this.holder.payload;
                NullChecks.checkNotNull(payload);
                return payload;
            default:
                // The cast happens only after the null check.
                Object systemService = ((Application) this.holder.state).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                NullChecks.checkNotNull(systemService);
                return (LayoutInflater) systemService;
        }
    }
}
