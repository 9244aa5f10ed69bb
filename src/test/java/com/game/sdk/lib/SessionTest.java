/*
 * Robolectric tests that drive login through STMainActivity and GameSDK against a local stub
 * server. They cover cached-session login, the permission prompt after a cached login, and one-key
 * login by account status. Each test starts a fresh server and Activity, points the base data's
 * domain list at the server, and records chosen local broadcasts by action. Login outcomes land in
 * loginResult and loginName through the listener. Tests poll with Waits.until for a result, a
 * broadcast or a dialog binder shown by SDKGlobalDataDialogHelper, and tearDown clears that dialog
 * and destroys the Activity.
 */
package com.game.sdk.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.lib.bean.RealNameResponse;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.session.LoginViewBinder;
import com.game.sdk.lib.session.RealNameViewBinder;
import com.game.sdk.lib.util.SDKGlobalDataDialogHelper;
import com.game.sdk.lib.util.Utils;
import com.google.gson.Gson;
import com.mobile.game.acivity.STMainActivity;
import com.mobile.game.sdk.game.GameSDK;
import com.umeng.umverify.UMVerifyHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.SdkServer;
import testsupport.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cached session and one-key login through STMainActivity, GameSDK and StTestSDKImpl. Methods run by name:
 * UmengLogin keeps its environment check for the whole process, so the unavailable case goes last.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionTest {
    private SdkServer server;
    private ActivityController<STMainActivity> controller;
    /**
     * Filled by receiver on the main thread; duplicates are kept so a test can count repeated
     * broadcasts.
     */
    private final List<String> actions = new ArrayList<>();
    /**
     * Boxed so that null means the listener has not fired; tests wait for non-null, or assert null
     * when no result may arrive.
     */
    private Boolean loginResult;
    private String loginName;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            actions.add(intent.getAction());
        }
    };

    @Before
    public void setUp() {
        // A new stub server per test, so account statuses and sessions set in one test do not
        // carry into another.
        server = SdkServer.start();
        // setup() takes the Activity through create, start and resume, so it is resumed before any
        // login.
        controller = Robolectric.buildActivity(STMainActivity.class).setup();
        // Dart side: no permission requests, agreement answered on an earlier run, the server as the domain
        GameSDKHelper.getInstance().needPermission(false);
        GameSDKHelper.getSpUtil().put("ST_SP_AGREEMENT_DIALOG_SHOWN", 1);
        GameSDKHelper.getInstance().setBaseData("{\"thirdDomainList\":[\"" + server.baseUrl() + "\"]}");
        // Only these three actions are recorded, and the receiver is registered before any login
        // so no early broadcast is missed.
        IntentFilter filter = new IntentFilter("ST_ACTION_REGISTER");
        filter.addAction("ST_ACTION_ONE_KEY_AUTH_FAILED");
        filter.addAction("ST_ACTION_LOGIN_SUCCESS");
        LocalBroadcastManager.getInstance(controller.get()).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        // LocalBroadcastManager is a process-wide singleton, so a receiver left registered would
        // keep delivering into an old test instance.
        LocalBroadcastManager.getInstance(controller.get()).unregisterReceiver(receiver);
        // Cleared before the Activity is destroyed, so the next test's showing checks start from
        // an empty dialog stack.
        SDKGlobalDataDialogHelper.getInstance().dismiss();
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Passes "agent" as agentId and an empty extra; useNewSDK true takes the one-key path used by
     * the oneKey tests.
     */
    private void login(boolean useNewSDK) {
        GameSDK.getInstance().onGameLogin(controller.get(), "agent", "", useNewSDK,
                (success, userId, agentId, userName, token, channel, message) -> {
                    loginResult = success;
                    loginName = userName;
                });
    }

    /**
     * True while a dialog for that binder class is held by the global dialog helper.
     */
    private static boolean showing(Class<? extends com.game.sdk.lib.mvp.CommonViewBinder<?>> binder) {
        return SDKGlobalDataDialogHelper.getInstance().contains(binder);
    }

    @Test
    public void cachedSessionLogsInWithoutPanelUntilItExpires() {
        Map<String, Object> account = new HashMap<>();
        account.put("userName", "cached");
        account.put("password", "secret");
        // blockingFirst makes registration finish before login starts.
        HttpManager.getInstance().register(account).blockingFirst(); // an earlier run's session cookie
        // With status 1 the login below completes; the tests further down expect status 2 and the
        // unset status to ask for real-name data instead.
        server.setAccountStatus("cached", 1);

        login(false);
        Waits.until(() -> loginResult != null);
        assertTrue(loginResult);
        assertEquals("cached", loginName);
        assertFalse(showing(LoginViewBinder.class));

        // Once the server drops its sessions, showLoginView must open the login panel instead of
        // logging in silently.
        server.expireSessions();
        GameSDKHelper.getInstance().showLoginView();
        Waits.until(() -> showing(LoginViewBinder.class));
    }

    @Test
    public void cachedSessionAsksPermissionsWithoutLoggingInAgain() {
        Map<String, Object> account = new HashMap<>();
        account.put("userName", "asked");
        account.put("password", "secret");
        HttpManager.getInstance().register(account).blockingFirst();
        server.setAccountStatus("asked", 1);
        // Turns permission requests back on for this test only; setUp turns them off again for the
        // next test.
        GameSDKHelper.getInstance().needPermission(true);

        login(false);
        Waits.until(() -> actions.contains("ST_ACTION_LOGIN_SUCCESS"));
        PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        // A new int[] holds only zeros, which equal PackageManager.PERMISSION_GRANTED, so every
        // requested permission counts as granted.
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        long settled = System.currentTimeMillis() + 1000; // time for a second cached login to come back
        Waits.until(() -> System.currentTimeMillis() > settled);
        // Exactly one success broadcast shows that answering the permissions did not trigger a
        // second cached login.
        assertEquals(1, Collections.frequency(actions, "ST_ACTION_LOGIN_SUCCESS"));
    }

    @Test
    public void oneKeyLoginCreatesAccountAndLogsIn() {
        // Makes the stubbed one-key verifier report this number as available.
        UMVerifyHelper.setAvailablePhoneNumber("13800000001");
        server.setAccountStatus("13800000001", 1);
        login(true);
        Waits.until(() -> loginResult != null);
        assertTrue(loginResult);
        assertEquals("13800000001", loginName);
        // The REGISTER broadcast shows that the one-key path created the account before logging
        // in.
        assertTrue(actions.contains("ST_ACTION_REGISTER"));
    }

    @Test
    public void oneKeyLoginOtherStatusResubmitsSavedRealName() {
        // Saved real-name data lets the status-2 account finish login without the real-name panel.
        Utils.saveUserRealNameInfo(new Gson().fromJson("{\"realName\":\"张三\",\"idCard\":\"110101199001011234\"}",
                RealNameResponse.class));
        UMVerifyHelper.setAvailablePhoneNumber("13800000002");
        server.setAccountStatus("13800000002", 2);
        login(true);
        Waits.until(() -> loginResult != null);
        assertTrue(loginResult);
    }

    @Test
    public void oneKeyLoginOtherStatusWithoutSavedRealNameAsksForIt() {
        UMVerifyHelper.setAvailablePhoneNumber("13800000003");
        server.setAccountStatus("13800000003", 2);
        login(true);
        Waits.until(() -> showing(RealNameViewBinder.class));
        // Null shows that no login result was delivered while the real-name panel is open.
        assertNull(loginResult);
    }

    @Test
    public void oneKeyLoginRequestFailureFallsBackToLoginPanel() {
        UMVerifyHelper.setAvailablePhoneNumber("13800000005");
        // The only domain now points at a path the stub does not serve, so the one-key request
        // fails and must fall back to the login panel.
        GameSDKHelper.getInstance().setBaseData("{\"thirdDomainList\":[\"" + server.baseUrl() + "missing/\"]}");
        login(true);
        Waits.until(() -> showing(LoginViewBinder.class));
        assertNull(loginResult);
    }

    @Test
    public void oneKeyLoginStatusZeroAsksForRealName() {
        UMVerifyHelper.setAvailablePhoneNumber("13800000004");
        // No status is set for this number, which gives the status-zero case the test name refers
        // to.
        login(true);
        Waits.until(() -> showing(RealNameViewBinder.class));
        assertNull(loginResult);
    }

    @Test
    public void oneKeyUnavailableFallsBackToLoginPanel() {
        // A null number makes one-key verification unavailable; the expected fallback is the
        // failure broadcast plus the login panel, with no listener call.
        UMVerifyHelper.setAvailablePhoneNumber(null);
        login(true);
        Waits.until(() -> showing(LoginViewBinder.class));
        assertTrue(actions.contains("ST_ACTION_ONE_KEY_AUTH_FAILED"));
        assertNull(loginResult);
    }
}
