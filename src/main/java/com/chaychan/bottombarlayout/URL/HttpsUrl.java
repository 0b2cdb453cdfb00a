/*
 * Holds one compile-time base address string, ending in the mall path.
 */
package com.chaychan.bottombarlayout.URL;

public class HttpsUrl {
    public static final String BaseUrl = "http://mshop.mall.example/mall";

}
