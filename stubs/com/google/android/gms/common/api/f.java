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

public class f {
    private final Context context;
    private final Activity activity;
    private final Map<Api<?>, Object> apis;
    private final List<Scope> scopes;

    private f(a_2 builder) {
        context = builder.context;
        activity = builder.activity;
        apis = builder.apis;
        scopes = builder.scopes;
    }

    /**
     * isConnected.
     */
    public boolean j() {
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

    /**
     * OnConnectionFailedListener.
     */
    public interface c_2 {
        void a(Status result);
    }

    /**
     * GoogleApiClient.Builder.
     */
    public static class a_2 {
        private final Context context;
        private Activity activity;
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private final List<Scope> scopes = new ArrayList<>();

        public a_2(Context context) {
            this.context = context;
        }

        /**
         * enableAutoManage.
         */
        public a_2 a(Activity activity, int clientId, c_2 listener) {
            this.activity = activity;
            return this;
        }

        /**
         * addApi.
         */
        public <O> a_2 a(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        /**
         * addScope.
         */
        public a_2 a(Scope scope) {
            scopes.add(scope);
            return this;
        }

        /**
         * build.
         */
        public f b() {
            return new f(this);
        }
    }
}
