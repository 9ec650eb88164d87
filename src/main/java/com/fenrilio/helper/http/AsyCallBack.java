package com.fenrilio.helper.http;

/**
 * Result callback of a request. The request calls the four-argument forms; their default bodies hand on
 * to the shorter forms, so a subclass overrides whichever form it needs. All run on the main thread.
 */
public abstract class AsyCallBack<T> {

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onSuccess(String toast, int type, Object o, T t) throws Exception {
        onSuccess(toast, type, t);
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type, Object o) throws Exception {
        onEnd(toast, type);
    }
}
