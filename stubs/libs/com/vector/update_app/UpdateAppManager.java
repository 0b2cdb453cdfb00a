// Stand-in for AppUpdate (com.vector.update_app), not served here: update() asks the update URL
// (GET, with the app's "version") through the given HttpManager and reads the answer as the
// library does ({"update":"Yes","new_version":..,"apk_file_url":..,"update_log":..}). With a new
// version it shows a dialog whose confirm button downloads the APK through the HttpManager into
// the app's external cache folder, then hands it to the installer (an ACTION_VIEW of the APK type)
// through the app's FileProvider (<package>.provider), where the library declares its own.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {

    private final Activity mActivity;
    private final HttpManager mHttpManager;
    private final String mUpdateUrl;

    private UpdateAppManager(Builder builder) {
        mActivity = builder.mActivity;
        mHttpManager = builder.mHttpManager;
        mUpdateUrl = builder.mUpdateUrl;
    }

    public void update() {
        Map<String, String> params = new HashMap<>();
        String versionName = versionName();
        if (!TextUtils.isEmpty(versionName)) {
            params.put("version", versionName);
        }
        mHttpManager.asyncGet(mUpdateUrl, params, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    processData(result);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private String versionName() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void processData(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            return;
        }
        if (!"Yes".equals(json.optString("update"))) {
            return;
        }
        showDialog(json.optString("new_version"), json.optString("update_log"), json.optString("apk_file_url"));
    }

    private void showDialog(String newVersion, String updateLog, final String apkUrl) {
        if (mActivity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("是否升级到" + newVersion + "版本？")
                .setMessage(updateLog)
                .setNegativeButton("取消", null)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(apkUrl);
                    }
                })
                .show();
    }

    private void download(String apkUrl) {
        File dir = mActivity.getExternalCacheDir();
        if (dir == null) {
            dir = mActivity.getCacheDir();
        }
        String fileName = Uri.parse(apkUrl).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "update.apk";
        }
        mHttpManager.download(apkUrl, dir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            // Progress and the start of the download are ignored here, so nothing is shown while
            // the APK loads, unlike the library, which shows the download's progress.
            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void onError(String error) {
                Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File file) {
                Toast.makeText(mActivity, "下载完成：" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", file);
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }

            @Override
            public void onBefore() {
            }
        });
    }

    public static class Builder {
        private Activity mActivity;
        private HttpManager mHttpManager;
        private String mUpdateUrl;

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            mHttpManager = httpManager;
            return this;
        }

        public UpdateAppManager build() {
            if (mActivity == null || mHttpManager == null || TextUtils.isEmpty(mUpdateUrl)) {
                throw new NullPointerException("activity, httpManager and updateUrl are required");
            }
            return new UpdateAppManager(this);
        }
    }
}
