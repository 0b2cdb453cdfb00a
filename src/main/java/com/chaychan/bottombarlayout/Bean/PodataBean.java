/*
 * An outer class that contains only an empty nested class; neither one holds data.
 */
package com.chaychan.bottombarlayout.Bean;

public class PodataBean {

    public static class InfoBean {
    }
}
