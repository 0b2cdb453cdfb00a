// Stand-in for AMap search SDK (com.amap.api.services): plain stand-in of AMap's search server.
package com.amap.api.services.district;

public class DistrictItem {
    private final String adcode;

    DistrictItem(String adcode) {
        this.adcode = adcode;
    }

    public String getAdcode() {
        return adcode;
    }
}
