// Stand-in for Play services' ResultCallback.
package com.google.android.gms.common.api;

public interface l<R> {
    void a(R result);
}
