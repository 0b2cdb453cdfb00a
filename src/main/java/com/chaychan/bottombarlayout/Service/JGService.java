/*
 * Subclasses the JPush JCommonService without adding or overriding anything.
 */
package com.chaychan.bottombarlayout.Service;

import cn.jpush.android.service.JCommonService;

public class JGService extends JCommonService {
}
