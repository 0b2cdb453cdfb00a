/*
 * Declares one method through which implementers supply their filter text.
 */
package com.chaychan.bottombarlayout.Utils;

public interface BaseFilter {
    String getFilterStr();
}
