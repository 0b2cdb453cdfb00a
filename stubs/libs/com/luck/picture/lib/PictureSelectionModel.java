// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served here: the picker options.
// forResult opens the system picture picker (ACTION_GET_CONTENT, image/*, several pictures when
// more than one may be chosen) for the given request code; PictureSelector.obtainMultipleResult
// reads its answer with these options.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {

    /** Options of the last picker opened, read back by PictureSelector.obtainMultipleResult. */
    static PictureSelectionModel current;

    private final Activity activity;
    int maxSelectNum = 9;
    int selectionMode = PictureConfig.MULTIPLE;
    boolean compress;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** PictureConfig.SINGLE or PictureConfig.MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** Whether each chosen picture is also written as a smaller JPEG (getCompressPath). */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    Activity activity() {
        return activity;
    }

    int maxCount() {
        return selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
    }

    public void forResult(int requestCode) {
        current = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount() > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
