// Stand-in for the Facebook SDK's FacebookCallback: cancel, error and success of a login.
package com.facebook;

public interface g<T> {
    void a();

    void a(i error);

    void a(T result);
}
