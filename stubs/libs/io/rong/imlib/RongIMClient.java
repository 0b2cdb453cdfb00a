// Stand-in for RongCloud IMKit/IMLib (io.rong): plain stand-in of the IM service and its screens.
package io.rong.imlib;

public class RongIMClient {
    public int getTotalUnreadCount() {
        return 0;
    }
}
