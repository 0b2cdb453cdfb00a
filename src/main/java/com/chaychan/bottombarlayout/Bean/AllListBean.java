package com.chaychan.bottombarlayout.Bean;

/**
 * Only the list type AllListBean.DataBean is named (TabFragment6, TabFragment7); no field is read.
 */
public class AllListBean {

    public static class DataBean {
    }
}
