/*
 * Robolectric tests that start STGameActivity from an Intent with soPath, wxAppId and agentId
 * extras. They check what the activity passes on by reading static fields of library classes:
 * PlatformSDK.told for calls into the game, AppLog.events, WechatUtil.appId, the CrashReport
 * channel and BatteryReceiver.batteryLevel. Since told is static, it is cleared before each test,
 * and assertions compare either the whole list or its tail through lastTold. Each test leaves its
 * activity in controller for the @After teardown.
 */
package com.mobile.game.game.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.bytedance.applog.AppLog;
import com.game.sdk.lib.GameSDKHelper;
import com.mobile.game.acivity.STMainActivity;
import com.mobile.game.commonlib.utils.WechatUtil;
import com.mobile.game.game.broadcastReceiver.BatteryReceiver;
import com.mobile.game.sdklib.event.PayEvent;
import com.mobile.game.sdklib.event.YidunEvent;
import com.mobile.game.sdklib.third.SDKManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.yuetu.shentu.PlatformSDK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private static final String SO_PATH = System.getProperty("java.library.path") + "/libgame.so";
    private ActivityController<STGameActivity> controller;
    /**
     * Holds each boolean the permission callback returns, in order; JUnit builds a new instance
     * per test, so it starts empty.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void clear() {
        PlatformSDK.told.clear();
    }

    @After
    public void destroyGame() { // EventBus keeps its subscribers across tests
        // Each test must set controller, through start or directly, since this runs without a null
        // check.
        controller.pause().stop().destroy();
    }

    private static Intent game() {
        return new Intent("com.mobile.game.STGameActivity")
                .putExtra("soPath", SO_PATH).putExtra("wxAppId", "wx123").putExtra("agentId", "77");
    }

    private STGameActivity start(Intent intent) {
        controller = Robolectric.buildActivity(STGameActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Renders the last n entries: with five entries and n = 2 it gives the entries at indexes 3
     * and 4 as "[x, y]", and an n above the size makes subList throw.
     */
    private static String lastTold(int n) {
        List<String> told = PlatformSDK.told;
        return told.subList(told.size() - n, told.size()).toString();
    }

    @Test
    public void jumpToGame() {
        STMainActivity main = Robolectric.buildActivity(STMainActivity.class).setup().get();
        main.sendBroadcast(new Intent("jumpToGame").putExtras(game()));
        // Broadcasts are delivered only when the paused main looper runs, so the started activity
        // is read after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SO_PATH + " 77", started.getStringExtra("soPath") + " " + started.getStringExtra("agentId"));
        // The started intent must resolve to STGameActivity, and the main activity finishes after
        // handing over.
        assertEquals(STGameActivity.class.getName(), main.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertTrue(main.isFinishing());
        start(started);
        assertEquals("wx123", WechatUtil.appId);
        assertEquals("[init STGameActivity]", PlatformSDK.told.toString());
    }

    @Test
    public void gameStart() {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK manager gets the application before the activity starts; the activity then sets
        // agentId "77" as the CrashReport channel.
        SDKManager.getInstance().startInit(app);
        STGameActivity game = start(game());
        assertEquals("77", CrashReport.getAppChannel());
        assertTrue(AppLog.events.contains("onResume STGameActivity"));
        assertNotEquals(0, game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Level 40 of scale 50 must be stored as 40 * 100 / 50 = 80, a percentage rather than the
        // raw level.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, BatteryReceiver.batteryLevel);
    }

    @Test
    public void payAndYidunEvents() {
        // Only create() runs, so this first YidunEvent arrives before start and must leave told
        // unchanged.
        controller = Robolectric.buildActivity(STGameActivity.class, game()).create();
        EventBus.getDefault().post(new YidunEvent("beat", new byte[3]));
        assertEquals("[init STGameActivity]", PlatformSDK.told.toString()); // renderer not started yet
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post(new YidunEvent("beat", new byte[3]));
        // A successful PayEvent gives umengClientFinishPay then onPayResult 1, and a failed one
        // gives only onPayResult 0, each with its message.
        EventBus.getDefault().post(new PayEvent(2, true, "ok"));
        EventBus.getDefault().post(new PayEvent(1, false, "cancel"));
        assertEquals("[onHTPHeartBeat 4 beat 3, umengClientFinishPay 30, onPayResult 1 ok, onPayResult 0 cancel]", lastTold(4));
        // With useServerBillIn set, a success gives onPayResult 1 but no umengClientFinishPay, so
        // the tail still starts with the earlier cancel; the static flag is reset at once so later
        // tests don't inherit it.
        PlatformSDK.useServerBillIn = true;
        EventBus.getDefault().post(new PayEvent(1, true, "ali"));
        PlatformSDK.useServerBillIn = false;
        assertEquals("[onPayResult 0 cancel, onPayResult 1 ali]", lastTold(2));
    }

    @Test
    public void permissionGranted() {
        STGameActivity game = start(game());
        // With the third argument true, a popup with the tip text shows while the system request,
        // code 1, is pending.
        game.requestPermission(PHONE, results::add, true, "需要电话权限");
        assertEquals(1, windowsShowing(game, "需要电话权限").size()); // the tip popup
        assertEquals(1, shadowOf(game).getLastRequestedPermission().requestCode);
        game.onRequestPermissionsResult(1, new String[]{PHONE}, new int[]{0});
        assertEquals("[true]", results.toString());
        assertTrue(windowsShowing(game, "需要电话权限").isEmpty());
    }

    @Test
    public void permissionDeniedReAsks() {
        STGameActivity game = start(game());
        game.requestPermission(PHONE, results::add, true, "需要电话权限");
        // -1 is PERMISSION_DENIED; with the tip enabled, a dialog asking again replaces the popup.
        game.onRequestPermissionsResult(1, new String[]{PHONE}, new int[]{-1});
        AlertDialog reAsk = ShadowAlertDialog.getLatestAlertDialog();
        // the popup is gone; only the re-ask dialog shows the tip
        assertEquals(Collections.singletonList(reAsk.getWindow().getDecorView()), windowsShowing(game, "需要电话权限"));
        // Here the positive button is the one that gives up, so the callback receives false.
        reAsk.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[false]", results.toString());
    }

    @Test
    public void permissionDeniedWithoutOrAfterTheDialogAnswersFalse() {
        STGameActivity game = start(game());
        game.requestPermission(PHONE, results::add, false, "需要电话权限");
        deny(game);
        game.requestPermission(PHONE, results::add, true, "需要电话权限");
        deny(game);
        // The negative button asks the system again, so one more request is pending for the next
        // deny call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
        shadowOf(Looper.getMainLooper()).idle();
        deny(game); // the re-ask is denied too
        assertEquals("[false, false]", results.toString());
    }

    /** The system's answer to the activity's own request */
    private static void deny(STGameActivity game) {
        // Answers through the activity-result path that Activity.requestPermissions uses, so the
        // framework dispatches to the activity's onRequestPermissionsResult; it takes the next
        // pending request and throws a NullPointerException when none is pending.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
    }

    /**
     * Returns each root view in the activity's window manager that has a parent, meaning it is
     * still attached, and whose tree contains the text.
     */
    private static List<View> windowsShowing(STGameActivity game, String text) {
        List<View> roots = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            ArrayList<View> found = new ArrayList<>();
            view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (view.getParent() != null && !found.isEmpty()) roots.add(view);
        }
        return roots;
    }

    @Test
    public void sdkLogoutReachesTheGame() {
        start(game());
        GameSDKHelper.getInstance().doLogout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onLogout]", lastTold(1));
    }

    @Test
    public void missingExtrasStillStart() {
        // Only soPath is given: without wxAppId the WeChat id stays null, yet the game is still
        // initialised once.
        start(new Intent().putExtra("soPath", SO_PATH));
        assertNull(WechatUtil.appId);
        assertEquals("[init STGameActivity]", PlatformSDK.told.toString());
    }
}
