/*
 * Starts the real application and main activity, without PanelFixture's server. It checks how they
 * join the SDK, how device ids are derived from the OAID, ANDROID_ID or a kept random id, and how
 * the network signal level is reported. Each test builds what it needs on its own.
 */
package com.mobile.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.session.LoginViewBinder;
import com.game.sdk.lib.util.SDKGlobalDataDialogHelper;
import com.mobile.game.acivity.STMainActivity;
import com.mobile.game.commonlib.utils.DeviceUtil;
import com.mobile.game.sdk.game.GameSDK;
import com.mobile.game.sdklib.oaid.OaidHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startJoinsTheSdkLifecycle() {
        // The application registers the SDK delegate during startup, before any activity exists.
        assertTrue(GameSDK.getInstance().isSDKDelegateRegistered());
        assertSame(app, GameSDKHelper.getInstance().getContext());
        ActivityController<STMainActivity> controller = Robolectric.buildActivity(STMainActivity.class).setup();
        STMainActivity activity = controller.get();
        // Once the activity is set up, the SDK's context switches from the application to it.
        assertSame(activity, GameSDKHelper.getInstance().getContext());
        // the SDK's own request code continues its login: login panel
        activity.onRequestPermissionsResult(1000000, new String[0], new int[0]);
        assertTrue(SDKGlobalDataDialogHelper.getInstance().contains(LoginViewBinder.class));
        // its pay page's result closes the panels
        shadowOf(activity).callOnActivityResult(39318, Activity.RESULT_OK, null);
        assertFalse(SDKGlobalDataDialogHelper.getInstance().contains(LoginViewBinder.class));
        controller.pause().stop().destroy();
    }

    @Test
    public void deviceIdRules() {
        // the start hands the OAID library's id on: 32 characters are padded to 48
        String oaid = OaidHelper.getOAID();
        assertEquals(32, oaid.length());
        // 32 characters plus the first 16 again give 48.
        assertEquals(oaid + oaid.substring(0, 16), DeviceUtil.getDeviceId(app));
        ContentResolver resolver = app.getContentResolver();
        DeviceUtil.setOAID("00000000-0000-0000-0000-000000000000");
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, null);
        // With ANDROID_ID cleared, the id is a random one with the "And_device_" prefix.
        String random = DeviceUtil.getDeviceId(app);
        assertTrue(random.startsWith("And_device_"));
        // A second call returns the same random id, so it is kept rather than drawn again.
        assertEquals(random, DeviceUtil.getDeviceId(app));
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3");
        // Once ANDROID_ID has a value, that value is returned as is.
        assertEquals("a1b2c3", DeviceUtil.getDeviceId(app));
    }

    @Test
    public void netSignalLevelOnWifiOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // Gives the Wi-Fi connection a BSSID before handing the info back to the manager.
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(info);
        ShadowWifiManager.setSignalLevelInPercent(0.6f); // Robolectric's level scale
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type, 0, true, NetworkInfo.State.CONNECTED));
            // On Wi-Fi the level comes from the signal set above and is 3; on mobile it is 5.
            assertEquals(type == ConnectivityManager.TYPE_WIFI ? 3 : 5, DeviceUtil.getNetSignalLevel(activity));
        }
    }
}
