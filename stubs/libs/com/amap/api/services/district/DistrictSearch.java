// Stand-in for AMap search SDK (com.amap.api.services): plain stand-in of AMap's search server.
// Answers on the main looper. A non-empty keyword is found as one district whose code is the
// keyword itself (the stand-in server knows districts by name; geocoding accepts a city name where
// an adcode goes), with error code 1000 (AMap success). An empty keyword finds nothing and answers
// 1901, AMap's "invalid parameter" code.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class DistrictSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAnsy() {
        String keywords = query == null ? null : query.getKeywords();
        ArrayList<DistrictItem> items = new ArrayList<>();
        AMapException exception;
        if (TextUtils.isEmpty(keywords)) {
            exception = new AMapException("无效的参数 - IllegalArgumentException", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        } else {
            items.add(new DistrictItem(keywords));
            exception = new AMapException("success", AMapException.CODE_AMAP_SUCCESS);
        }
        final DistrictResult result = new DistrictResult(items, exception);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDistrictSearched(result);
                }
            }
        });
    }
}
