// Stand-in for OkGo 2.x (com.lzy.okgo), not served here: the cache modes the app names. The
// stand-in keeps no cache, so every mode sends the request.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Do not use the cache: always ask the network. */
    NO_CACHE
}
