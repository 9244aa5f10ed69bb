/*
 * Runs one whole start on Robolectric's JVM and records each stage through step(), which prints ok
 * or FAIL but never stops the run, so one pass reports every stage and the final assertTrue fails
 * if any stage did. Dart calls go through call() or invokeFromDart with result(), which drops the
 * reply into a one-element array. idle() drains the main looper so that posted work such as RxJava
 * deliveries and dialog shows takes effect. panel() and title() read whichever SDK screen is on
 * top. Each wait loop polls at most 500 times 20 ms, about 10 s.
 */
package com.mobile.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.lib.R;
import com.game.sdk.lib.widget.SDKFloatingView;
import com.mobile.game.commonlib.utils.DeviceUtil;
import com.mobile.game.sdklib.oaid.OaidHelper;
import com.yuetu.shentu.PlatformSDK;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.SdkServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: Robolectric builds the Application and the launcher activity from the manifest; this
 * plays the Dart side over the method channel and a user on the SDK's panels, then follows jumpToGame into the game.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Channel name shared with the Dart side; every invokeFromDart here targets it.
     */
    private static final String CHANNEL = "com.mobile.game/native.to.flutter";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Sticky: any failing step sets it and nothing clears it, so later passing steps cannot hide
     * an earlier failure.
     */
    private boolean failed;

    @Test
    public void start() throws Exception {
        // Started first because its baseUrl goes into the base data at the showThirdLogin call;
        // stopped at the end.
        SdkServer server = SdkServer.start();
        step("server stand-in", true, server.baseUrl());
        step("application", app instanceof STApplication, app.getClass().getName());
        String deviceId = DeviceUtil.getDeviceId(app);
        step("device id from the OAID", deviceId.startsWith(OaidHelper.getOAID()), deviceId);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent comes from the manifest, and activityClass maps it to a class; setup()
        // takes the activity through create, start and resume.
        Activity main = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        step("launcher activity", main instanceof FlutterActivity, main.getClass().getName());
        // invokeFromDart on this executor delivers a call to the host's handler as if Dart had
        // sent it.
        DartExecutor dart = ((FlutterActivity) main).getFlutterEngine().getDartExecutor();

        // Only printed: these two replies are not checked.
        step("getProjectType", true, String.valueOf(call(dart, "getProjectType", null)));
        step("hasThirdSDKKey", true, String.valueOf(call(dart, "hasThirdSDKKey", null)));
        step("setCanRequestPermission 0", Boolean.TRUE.equals(call(dart, "setCanRequestPermission", args("canRequestPermission", "0"))), "");
        // The group id goes as a string and the server and agent ids as integers.
        Map<String, Object> serverData = args("gameGroupId", "1");
        serverData.put("gameServerId", 1);
        serverData.put("gameAgentId", 1001);
        step("initThirdSDK", Boolean.TRUE.equals(call(dart, "initThirdSDK", serverData)), "");

        // Filled by the result callback whenever the host answers showThirdLogin, which may be
        // only after the login panels finish.
        Object[] login = new Object[1];
        // JSON whose thirdDomainList key matches the BaseData field, holding this run's server
        // URL.
        String baseData = "{\"thirdDomainList\":[\"" + server.baseUrl() + "\"]}";
        dart.invokeFromDart(CHANNEL, "showThirdLogin", args("data", baseData), result(login));
        idle();

        Dialog agreement = ShadowDialog.getLatestDialog();
        step("agreement dialog", agreement != null && agreement.isShowing(), "");
        agreement.findViewById(R.id.btn_sdk_agreement_confirm).performClick();
        Thread.sleep(900); // the buttons take one click in 800 ms
        agreement.findViewById(R.id.btn_sdk_agreement_confirm).performClick();
        idle();
        step("login panel", "账号登录".equals(title(main)), title(main));

        click(main, R.id.tv_sdk_login_register);
        // Keeps the last five digits of the clock, e.g. 987654321 % 100000 = 54321 gives
        // player54321, so repeated runs rarely reuse a name.
        String userName = "player" + System.currentTimeMillis() % 100000;
        type(main, R.id.et_sdk_register_user_name, userName);
        type(main, R.id.et_sdk_register_password, "secret1");
        type(main, R.id.et_sdk_register_password_confirm, "secret1");
        click(main, R.id.btn_sdk_register_submit);
        // Register answers come back asynchronously, so each turn sleeps and idles the main looper
        // until the real-name title shows or 500 turns pass.
        for (int i = 0; i < 500 && !"实名认证".equals(title(main)); i++) {
            Thread.sleep(20);
            idle();
        }
        step("registered, real-name panel", "实名认证".equals(title(main)), userName);
        type(main, R.id.et_sdk_real_name_auth_name, "张三");
        type(main, R.id.et_sdk_real_name_auth_id_card, "110101199003070000");
        click(main, R.id.btn_sdk_real_name_auth_submit);
        // Same wait, this time for the showThirdLogin reply to land in login[0].
        for (int i = 0; i < 500 && login[0] == null; i++) {
            Thread.sleep(20);
            idle();
        }
        step("Dart got the login result", Integer.valueOf(1).equals(login[0]), String.valueOf(login[0]));

        // Looks only at the decor view's direct children.
        SDKFloatingView floating = floatingView(main);
        step("floating icon", floating != null && floating.getVisibility() == View.VISIBLE, "");
        floating.findViewById(R.id.iv_st_sdk_floating).performClick();
        String shown = "";
        // The panel and its name view can be absent while the profile loads, and shown stays ""
        // until both exist.
        for (int i = 0; i < 500 && !userName.equals(shown); i++) {
            Thread.sleep(20);
            idle();
            View name = panel(main) == null ? null : panel(main).findViewById(R.id.tv_sdk_user_name);
            shown = name == null ? "" : ((TextView) name).getText().toString();
        }
        step("profile panel user name", userName.equals(shown), shown);
        // Close dismisses the whole panel (CommonViewBinder wires this button).
        click(main, R.id.iv_sdk_close);

        String soPath = System.getProperty("java.library.path") + "/libgame.so";
        // setPackage keeps the broadcast inside this app.
        app.sendBroadcast(new Intent("jumpToGame").setPackage(app.getPackageName())
                .putExtra("soPath", soPath).putExtra("wxAppId", "wx0000000000000000").putExtra("agentId", "1001"));
        idle();
        // Takes the next intent the application started, or null if none.
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        step("jumpToGame started", game != null, game == null ? "" : game.getAction());
        Activity gameActivity = Robolectric.buildActivity(activityClass(game), game).setup().get();
        step("game activity", true, gameActivity.getClass().getName() + " soPath=" + gameActivity.getIntent().getStringExtra("soPath")
                + " wxAppId=" + gameActivity.getIntent().getStringExtra("wxAppId") + " agentId=" + gameActivity.getIntent().getStringExtra("agentId"));
        step("launcher activity finished", main.isFinishing(), "");
        step("game was told", !PlatformSDK.told.isEmpty(), PlatformSDK.told.toString());

        server.stop();
        assertTrue("a step failed", !failed);
    }

    /**
     * Output looks like "[start] ok   application: some.Class"; "ok   " is padded to the width of
     * "FAIL ".
     */
    private void step(String name, boolean ok, String detail) {
        failed |= !ok;
        System.out.println("[start] " + (ok ? "ok   " : "FAIL ") + name + (detail.isEmpty() ? "" : ": " + detail));
    }

    /**
     * Uses the activity the package manager resolves for the intent; asSubclass throws if that
     * class is not an Activity.
     */
    private Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Class.forName(name).asSubclass(Activity.class);
    }

    private static Map<String, Object> args(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Reads the slot right after invokeFromDart, so it holds a value only if the handler answered
     * before returning; otherwise the result is null.
     */
    private static Object call(DartExecutor dart, String method, Object arguments) {
        Object[] answer = new Object[1];
        dart.invokeFromDart(CHANNEL, method, arguments, result(answer));
        return answer[0];
    }

    /**
     * Maps all three outcomes into slot 0; an error becomes "error code message", so a
     * Boolean.TRUE check on it fails.
     */
    private static MethodChannel.Result result(Object[] answer) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                answer[0] = o;
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = "error " + code + " " + message;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last child of the dialog root content is the screen on top; null when the container is
     * missing or empty.
     */
    private static View panel(Activity activity) {
        ViewGroup content = activity.getWindow().getDecorView().findViewById(R.id.iv_dialog_root_content);
        return content == null || content.getChildCount() == 0 ? null : content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Returns "" with no panel, so the wait loops can compare without a null check.
     */
    private static String title(Activity activity) {
        View panel = panel(activity);
        return panel == null ? "" : ((TextView) panel.findViewById(R.id.tv_sdk_title)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) panel(activity).findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so that work the click posted runs before the next step.
     */
    private static void click(Activity activity, int id) {
        panel(activity).findViewById(id).performClick();
        idle();
    }

    /**
     * Returns the first SDKFloatingView among the decor's children, or null.
     */
    private static SDKFloatingView floatingView(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof SDKFloatingView) {
                return (SDKFloatingView) decor.getChildAt(i);
            }
        }
        return null;
    }
}
