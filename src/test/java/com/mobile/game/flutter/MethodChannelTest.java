/*
 * Plays the Dart side of the method channel that STMainActivity registers, calling each native
 * method and reading its single reply. Small calls answer synchronously, so call returns the reply
 * at once. showThirdLogin answers only when its login panel closes, so that test keeps the
 * AtomicReference and checks it later. The tests also check side effects on static state in
 * AppUtil, GameSDKHelper and the third-party SDK classes.
 */
package com.mobile.game.flutter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.widget.SDKAgreementDialog;
import com.mobile.game.acivity.STMainActivity;
import com.mobile.game.commonlib.utils.AppUtil;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MethodChannelTest {
    /**
     * Each test gets its own fully set-up activity, since JUnit makes a new instance for each test
     * method.
     */
    private final STMainActivity activity = Robolectric.buildActivity(STMainActivity.class).setup().get();

    /** plays the Dart side over the channel STMainActivity registered */
    private AtomicReference<Object> send(String method, Object arguments) {
        // Stays null until a reply arrives, which for some methods is after send has returned.
        AtomicReference<Object> answer = new AtomicReference<>();
        activity.getFlutterEngine().getDartExecutor().invokeFromDart("com.mobile.game/native.to.flutter", method, arguments,
                new MethodChannel.Result() {
                    public void success(Object o) { answer.set(o); }
                    // An error reply keeps only its code.
                    public void error(String code, String message, Object details) { answer.set(code); }
                    public void notImplemented() { answer.set("notImplemented"); }
                });
        return answer;
    }

    private Object call(String method, Object arguments) {
        // Reads the reply right after sending, so a method that answers later gives null here.
        return send(method, arguments).get();
    }

    private Object call(String method, String key, Object value) {
        // Wraps one named argument as a single-entry map.
        return call(method, Collections.singletonMap(key, value));
    }

    @Test
    public void configAndSmallCallsAnswer() {
        assertEquals(1001, call("getFinalTid", null));
        assertEquals(1, call("getFinalSubPackageId", null));
        assertEquals(true, call("hasThirdSDKKey", null));
        assertEquals(1, call("getProjectType", null));
        assertEquals(true, call("hideFloatingIcon", null));
        assertEquals(1, call("uploadOemId", "oemid", "oem-7"));
        assertEquals("oem-7", AppUtil.oemId);
        // The flag travels as the string "0" or "1", not as a boolean.
        assertEquals(true, call("setCanRequestPermission", "canRequestPermission", "0"));
        assertFalse(GameSDKHelper.getInstance().isNeedRequestPermission());
        call("setCanRequestPermission", "canRequestPermission", "1");
        // "1" turns the flag on in both GameSDKHelper and AppUtil.
        assertTrue(GameSDKHelper.getInstance().isNeedRequestPermission() && AppUtil.canRequestPermission);
    }

    @Test
    public void initThirdSdkStartsTheDelegatesWithKeys() {
        Map<String, Object> args = new HashMap<>();
        args.put("gameGroupId", "7");
        args.put("gameServerId", 3);
        // The group id travels as a string and the server id as a number.
        assertEquals(true, call("initThirdSDK", args));
        // Both delegates now hold the ids and keys the app starts them with.
        assertEquals(10000L + " YOUR_BAIDU_KEY", BaiduAction.appId + " " + BaiduAction.appKey);
        assertEquals("YOUR_BYTEDANCE_APP_ID default Game", AppLog.config.appId + " " + AppLog.config.channel + " " + AppLog.config.appName);
    }

    @Test
    public void closingTheSdkLoginPanelAnswersFailureOnceAndLoginCanStartAgain() {
        // The data value is a JSON string carrying the domain list that the SDK stores as base
        // data.
        Map<String, Object> data = Collections.singletonMap("data", "{\"thirdDomainList\":[\"http://127.0.0.1:9/\"]}");
        AtomicReference<Object> answer = send("showThirdLogin", data);
        assertEquals("[http://127.0.0.1:9/]", GameSDKHelper.getInstance().getBaseData().getThirdDomainList().toString());
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof SDKAgreementDialog && agreement.isShowing());
        agreement.findViewById(R.id.btn_sdk_agreement_confirm).performClick();
        agreement.findViewById(R.id.btn_sdk_agreement_cancel).performClick(); // no permissions: the login panel
        View decor = activity.getWindow().getDecorView();
        // No reply is sent while the login panel is open.
        assertNull(answer.get());

        decor.findViewById(R.id.iv_sdk_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the panel answers -1.
        assertEquals(-1, answer.get()); // a second answer would throw
        assertNull(decor.findViewById(R.id.et_sdk_login_user_name));

        // After the first panel was closed, a second request opens the login panel again.
        AtomicReference<Object> again = send("showThirdLogin", data);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(decor.findViewById(R.id.et_sdk_login_user_name));
        // As before, the reply waits for the panel to close.
        assertNull(again.get());
    }

    @Test
    public void installAppStartsTheInstallerForExistingFiles() throws Exception {
        // createNewFile returns false if the file already exists, so the assertion also checks for
        // a fresh file.
        File apk = new File(activity.getFilesDir(), "update.apk");
        assertTrue(apk.createNewFile());
        assertEquals(true, call("installApp", apk.getAbsolutePath()));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", installer.getAction() + " " + installer.getType());
        // The file is shared through the app's content provider under its "root" path, followed by
        // the absolute path.
        assertEquals("content://com.mobile.game.provider/root" + apk.getAbsolutePath(), installer.getData().toString());
        // A missing file answers false and starts nothing.
        assertEquals(false, call("installApp", apk.getAbsolutePath() + ".missing"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingArgumentsTakeTheDefaults() {
        // Missing arguments are treated as defaults rather than errors.
        assertEquals(true, call("initThirdSDK", null));
        call("setCanRequestPermission", null);
        // With no argument, the permission flag ends up off.
        assertFalse(AppUtil.canRequestPermission);
        assertEquals(1, call("uploadOemId", null));
        // No oem id is stored, yet the call still answers 1.
        assertNull(AppUtil.oemId);
        assertNull(call("noSuchMethod", null)); // no answer at all
    }
}
