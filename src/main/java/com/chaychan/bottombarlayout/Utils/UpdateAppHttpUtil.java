/*
 * Adapts the update library's HttpManager to OkGo. GET and POST send the parameter map with the
 * request and pass the body text or the error text to the library's Callback. download saves to
 * path/fileName and relays start, progress, completion and errors to its FileCallback. No state is
 * kept, and each call builds a fresh request.
 */
package com.chaychan.bottombarlayout.Utils;

import android.support.annotation.NonNull;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The HttpManager handed to UpdateAppManager: its requests and the APK download go through OkGo.
 */
public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        OkGo.get(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        callBack.onResponse(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // String.valueOf gives the exception's toString text, or "null" when no
                        // exception is passed, so the library never receives a null message.
                        callBack.onError(String.valueOf(e));
                    }
                });
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        // Same as asyncGet, but as a POST request.
        OkGo.post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        callBack.onResponse(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callBack.onError(String.valueOf(e));
                    }
                });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final FileCallback callback) {
        OkGo.get(url).execute(new com.lzy.okgo.callback.FileCallback(path, fileName) {
            @Override
            public void onBefore(BaseRequest request) {
                // super.onBefore runs first, so OkGo's own setup is done before the library is
                // told the download has begun.
                super.onBefore(request);
                callback.onBefore();
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // Only the fraction and the total size are forwarded; OkGo's current size and
                // network speed are dropped.
                callback.onProgress(progress, totalSize);
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                callback.onResponse(file);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callback.onError(String.valueOf(e));
            }
        });
    }
}
