package com.chaychan.bottombarlayout.Utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Opens the picture picker. The answer comes back to the activity's onActivityResult under
 * PictureConfig.CHOOSE_REQUEST (188).
 */
public class PictureSelectorConfig {

    /**
     * Up to maxTotal pictures, each also compressed (LocalMedia.getCompressPath).
     */
    public static void initMultiConfig(Activity activity, int maxTotal) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxTotal)
                .selectionMode(PictureConfig.MULTIPLE)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
