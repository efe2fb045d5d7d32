// Stand-in for Play services' Task: a task that has already succeeded with its result.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /**
     * The listener runs at once and nothing is returned, while Play services returns the Task and
     * calls back on the main thread.
     */
    public void addOnSuccessListener(OnSuccessListener<T> listener) {
        listener.onSuccess(result);
    }
}
