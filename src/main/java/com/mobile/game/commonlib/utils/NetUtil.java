/*
 * Classifies the active network connection.
 */
package com.mobile.game.commonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * @return 0 无网络, 1 Wi-Fi, 2 其他网络(移动数据等)
     */
    public static int getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not connected, gives 0. Wi-Fi gives 1, and any other connected
        // type, such as mobile or ethernet, gives 2.
        if (info == null || !info.isConnected()) return 0;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
