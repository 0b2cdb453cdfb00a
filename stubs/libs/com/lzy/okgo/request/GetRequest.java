// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: a GET, its params sent as the query.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(AbsCallback<?> callback) {
        HttpUrl.Builder urlBuilder = targetUrl().newBuilder();
        for (Map.Entry<String, List<String>> entry : urlParams.entrySet()) {
            for (String value : entry.getValue()) {
                urlBuilder.addQueryParameter(entry.getKey(), value);
            }
        }
        return newRequestBuilder(urlBuilder.build()).get().build();
    }
}
