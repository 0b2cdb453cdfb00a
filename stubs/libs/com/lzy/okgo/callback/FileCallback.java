// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: writes the response body to
// destFileDir/destFileName and hands that File over, reporting downloadProgress on the way.
package com.lzy.okgo.callback;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Both names are used exactly as given, so a null file name fails here; the library's
        // converter instead falls back to a default download folder and to a name taken from the
        // response or url when either is empty.
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long current = 0;
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= 100) {
                    lastReport = now;
                    postProgress(current, total, start, now);
                }
            }
            out.flush();
            postProgress(current, total < 0 ? current : total, start, SystemClock.elapsedRealtime());
        } finally {
            out.close();
            in.close();
            response.close();
        }
        return file;
    }

    private void postProgress(final long current, final long total, long start, long now) {
        long seconds = Math.max(1, (now - start) / 1000);
        final long speed = current / seconds;
        final float progress = total > 0 ? current * 1.0f / total : 0;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
