/*
 * Registers a Umeng config with two init moments and checks that starting the main activity drives
 * it. Creating the activity only pre-initialises the config, and the full init happens once the
 * activity is started and resumed.
 */
package com.game.sdk.lib.third;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.third.umeng.UmengSDKConfig;
import com.mobile.game.acivity.STMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlobalSDKManagerTest {

    @Test
    public void registeredUmengConfigStartsAtItsActivityMoments() {
        GameSDKHelper.getInstance().withThirdSDK(new UmengSDKConfig(RuntimeEnvironment.getApplication(), "umeng-key", "test")
                .withInitMoment(ThirdSDKMoment.ACTIVITY_CREATE, ThirdSDKMoment.ACTIVITY_RESUME));
        // Looks up the same config instance by its tag so its flags can be read after each step.
        SDKConfig config = GlobalSDKManager.getInstance().find(UmengSDKConfig.TAG);

        ActivityController<STMainActivity> controller = Robolectric.buildActivity(STMainActivity.class).create();
        // After create, only the pre-init flag is set.
        assertTrue(config.isPreInitSuccess);
        assertFalse(config.isInitSuccess);

        controller.start().resume();
        assertTrue(config.isSDKInitSuccess());
    }
}
