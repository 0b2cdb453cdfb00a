// Stand-in for AMap search SDK (com.amap.api.services): plain stand-in of AMap's search server.
package com.amap.api.services.help;

public class Tip {
    private final String name;

    Tip(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
