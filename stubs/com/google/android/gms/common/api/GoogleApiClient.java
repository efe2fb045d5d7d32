// Stand-in for Play services' GoogleApiClient: keeps the APIs, options and scopes it is built
// with; it counts as connected while the activity it is auto-managed by lives (nothing here can
// fail to connect, so the failure listener is never called).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {
    private final Context context;
    private final Activity activity;
    private final Map<Api<?>, Object> apis;
    private final List<Scope> scopes;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        activity = builder.activity;
        apis = builder.apis;
        scopes = builder.scopes;
    }

    public boolean isConnected() {
        // Without enableAutoManage this is always false, and there is no connect(); under
        // auto-manage, Play services connects on start and disconnects on stop.
        return activity != null && !activity.isDestroyed();
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <O> O options(Api<O> api) {
        return (O) apis.get(api);
    }

    public List<Scope> scopes() {
        return scopes;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(Status result);
    }

    public static class Builder {
        private final Context context;
        private Activity activity;
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private final List<Scope> scopes = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * clientId and listener are ignored here; Play services calls the listener when a
         * connection fails.
         */
        public Builder enableAutoManage(Activity activity, int clientId, OnConnectionFailedListener listener) {
            this.activity = activity;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
