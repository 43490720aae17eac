// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
