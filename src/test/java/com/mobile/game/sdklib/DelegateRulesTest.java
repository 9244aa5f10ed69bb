/*
 * Checks that the Baidu and ByteDance delegates start nothing when given malformed keys, judged by
 * the BaiduAction and AppLog stubs' static fields. It also checks that SDKManager events become
 * report lines on a local SdkServer once LogReporter.reportUrl points at it.
 */
package com.mobile.game.sdklib;

import static org.junit.Assert.*;

import android.app.Application;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.mobile.game.sdklib.baidu.BaiDuDelegate;
import com.mobile.game.sdklib.bytedance.ByteDanceDelegate;
import com.mobile.game.sdklib.oaid.OaidHelper;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.third.SDKManager;
import com.mobile.game.sdklib.utils.LogReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.SdkServer;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class DelegateRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void badKeysLeaveTheDelegatesUnstarted() {
        // Every one of these keys must be rejected, leaving BaiduAction.appId at 0 and no action
        // logged.
        for (String key : new String[]{"", "0", "10000", "abc#key", "1#2#3"}) {
            new BaiDuDelegate(app, key).init(app);
        }
        new BaiDuDelegate(app).init(app);
        assertEquals(0, BaiduAction.appId);
        assertTrue(BaiduAction.actions.isEmpty());
        // Neither key starts AppLog, nor does an event sent to an unstarted delegate.
        new ByteDanceDelegate(app, "appid#channel").init(app);
        new ByteDanceDelegate(app, "0").init(app);
        new ByteDanceDelegate(app, "0").onEvent(app, SDKEvent.REGISTER);
        assertNull(AppLog.config);
    }

    @Test
    public void reportLinesGoToTheReportUrlWhenSet() {
        SdkServer server = SdkServer.start();
        try {
            // Sent before reportUrl is set, this LOGOUT must produce no report, which is why the
            // first report read below is the LOGIN line.
            SDKManager.getInstance().onEvent(app, SDKEvent.LOGOUT); // no report URL in the settings file
            LogReporter.reportUrl = server.baseUrl() + "log/report";
            SDKManager.getInstance().onEvent(app, SDKEvent.LOGIN, "42");
            Waits.until(() -> !server.reports().isEmpty());
            String line = server.reports().get(0);
            assertTrue(line, line.startsWith("EVENT->LOGIN~~ DATA->[42]~~ BRAND->"));
            assertTrue(line, line.endsWith("UserID->42~~ BOAID->~~ OAID->" + OaidHelper.getOAID()));
        } finally {
            // Restored even when an assertion fails, so later tests do not see this URL.
            LogReporter.reportUrl = "";
            server.stop();
        }
    }
}
