/*
 * Wraps one string and exposes it through BaseFilter's getFilterStr, so an instance can be passed
 * wherever a BaseFilter is expected.
 */
package com.chaychan.bottombarlayout.Bean;

import com.chaychan.bottombarlayout.Utils.BaseFilter;

public class PlaceBean implements BaseFilter {

    private String filterStr;

    public PlaceBean(String filterStr) {
        this.filterStr = filterStr;
    }

    @Override
    public String getFilterStr() {
        return filterStr;
    }

    public void setFilterStr(String filterStr) {
        this.filterStr = filterStr;
    }
}
