// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk;

/** Result of an asynchronous call; the callback is told on the main thread. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
