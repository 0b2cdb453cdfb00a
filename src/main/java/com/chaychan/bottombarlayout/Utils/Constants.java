/*
 * Collects shared string keys, a nine-picture selection limit, and two distinct integer codes:
 * request code 10 and result code 11.
 */
package com.chaychan.bottombarlayout.Utils;

public class Constants {
    public static final String POSITION = "position";
    public static final String IMG_LIST = "img_list";
    public static final String PIC_PATH = "pic_path";

    // 最大支持或允许选择的图片数
    public static final int MAX_SELECT_PIV_NUM = 9;

    /**
     * RequestCode --> MainActivity
     */
    public static final int REQUEST_CODE_MAIN = 10;

    /**
     * ResultCode --> 查看大图返回
     */
    public static final int RESULT_CODE_VIEW_IMG = 11;
}
