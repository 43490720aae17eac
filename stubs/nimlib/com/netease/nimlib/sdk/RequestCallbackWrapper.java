// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk;

/** Folds the three outcomes into one call: code 200 on success, 1000 on an exception. */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(200, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }
}
