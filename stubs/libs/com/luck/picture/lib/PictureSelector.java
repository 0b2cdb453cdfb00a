// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served here. create(activity)
// .openGallery(PictureMimeType.ofImage())...forResult(code) opens the system picture picker;
// obtainMultipleResult(data) turns the picker's answer (its data Uri or clip data) into
// LocalMedia: file Uris are used in place, content Uris are copied into the app's cache, and with
// compress(true) each picture is also written as a JPEG (longest side at most 1280 px, quality 60).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** The app only asks for pictures (PictureMimeType.ofImage()), so the picker offers image/*. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel model = PictureSelectionModel.current;
        if (data == null || model == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = model.activity().getApplicationContext();
        for (Uri uri : uris) {
            if (result.size() >= model.maxCount()) {
                break;
            }
            String path;
            try {
                path = localPath(context, uri);
            } catch (IOException e) {
                continue;
            }
            String compressPath = model.compress ? compress(context, path) : null;
            result.add(new LocalMedia(path, compressPath, compressPath != null));
        }
        return result;
    }

    /** The file behind the Uri; content is copied into the cache first. */
    private static String localPath(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        String name = uri.getLastPathSegment() == null ? "picture" : new File(uri.getLastPathSegment()).getName();
        File file = new File(dir, System.currentTimeMillis() + "_" + name);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            out.close();
            in.close();
        }
        return file.getAbsolutePath();
    }

    /** Writes a smaller JPEG of the picture into the cache; null when it cannot be decoded. */
    private static String compress(Context context, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "picture_compress");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
