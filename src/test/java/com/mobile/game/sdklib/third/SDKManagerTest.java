/*
 * Sends one sequence of events through the SDKManager singleton and checks how each delegate
 * translated it, by reading the BaiduAction, AppLog and CrashReport stubs.
 */
package com.mobile.game.sdklib.third;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Application;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {

    @Test
    public void eventsAndPermissionResultsReachEachDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        SDKManager manager = SDKManager.getInstance();
        manager.withGameServerData("1", 2, 3).startInit(app);
        manager.onEvent(app, SDKEvent.LOGIN, "42");
        // LOGIN sets AppLog's user id, and LOGOUT below clears it.
        assertEquals("42", AppLog.getUserID());
        manager.onEvent(app, SDKEvent.REGISTER, "42");
        manager.onEvent(app, SDKEvent.PAY, "6");
        manager.onEvent(app, SDKEvent.PAY_FINISH, "alipay");
        manager.onEvent(app, SDKEvent.CREATE_ROLE, "hero");
        manager.onEvent(app, SDKEvent.PAY_FINISH_BY_SERVER, "order-1", "12", "", "", "");
        manager.onEvent(app, SDKEvent.BUGLY_SET_CHANNEL, "88");
        manager.onEvent(app, SDKEvent.LOGOUT);
        assertNull(AppLog.getUserID());
        // PAY "6" becomes INITIATE_CHECKOUT, and the following PAY_FINISH reports that amount in
        // cents, 6 * 100 = 600; the server-side finish with "12" gives 1200 directly.
        // BUGLY_SET_CHANNEL and LOGOUT add no Baidu action.
        assertEquals("[LOGIN, REGISTER, INITIATE_CHECKOUT, PURCHASE {\"purchase_money\":600}, CREATE_ROLE, PURCHASE {\"purchase_money\":1200}]",
                BaiduAction.actions.toString());
        // AppLog gets no login or checkout event; its purchases keep the amount in yuan, "¥6" and
        // "¥12".
        assertEquals("[register default true, purchase 元宝 alipay ¥6 true, create_gamerole hero, purchase 元宝 order-1 ¥12 true]",
                AppLog.events.toString());
        assertEquals("88", CrashReport.getAppChannel());

        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        // The permission result reaches Baidu unchanged, with request code 1024 as given.
        manager.onRequestPermissionsResult(app, 1024, phone, new int[]{0});
        assertEquals("permissions 1024 [android.permission.READ_PHONE_STATE] [0]",
                BaiduAction.actions.get(BaiduAction.actions.size() - 1));
    }
}
