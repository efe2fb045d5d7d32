// Stand-in for Play services' Task: a task that has already succeeded with its result.
package com.google.android.gms.e;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /**
     * addOnSuccessListener.
     */
    public void a(e<T> listener) {
        listener.a(result);
    }
}
