// Stand-in for ByteDance's game event helper com.bytedance.applog.game.GameReportHelper: reports into AppLog.events.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.events.add("register " + method + " " + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.events.add("create_gamerole " + roleId);
    }

    /**
     * Drops type, id and num, which ByteDance's helper reports with each purchase.
     */
    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.events.add("purchase " + name + " " + channel + " " + currency + amount + " " + isSuccess);
    }
}
