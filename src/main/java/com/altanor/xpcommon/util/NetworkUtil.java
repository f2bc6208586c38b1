package com.altanor.xpcommon.util;

import android.content.Context;

import com.zalvelix.helpers.CommonUtil;

/**
 * Network state for the app's callers; the check itself stands in com.zalvelix.helpers.CommonUtil.
 */
public class NetworkUtil {

    public static final int TYPE_NOT_CONNECTED = CommonUtil.TYPE_NOT_CONNECTED;
    public static final int TYPE_WIFI = CommonUtil.TYPE_WIFI;
    public static final int TYPE_MOBILE = CommonUtil.TYPE_MOBILE;

    public static int getConnectivityStatus(Context context) {
        return CommonUtil.getConnectivityStatus(context);
    }
}
