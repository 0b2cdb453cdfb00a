// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: the callback base. Every method is
// called on the main thread; convertSuccess runs on OkHttp's worker thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Turns the response into the result; runs off the main thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    /** Before the request is sent. */
    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    /** Network failure, a 404 or 5xx answer, or a conversion error. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** After onSuccess (t set) or onError (e set). */
    public void onAfter(T t, Exception e) {
    }

    /** Upload progress of the request body; progress runs from 0 to 1. */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Download progress of the response body; progress runs from 0 to 1. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
