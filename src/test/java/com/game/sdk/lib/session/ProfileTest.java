/*
 * Checks the floating icon that appears after login. A tap opens the user centre profile, whose
 * close button brings the icon back and whose logout button leaves it hidden. A long hold on the
 * faded icon only brings it back into view. The profile reads the account status each time it
 * opens, so changing the status on the server between openings changes which buttons show.
 */
package com.game.sdk.lib.session;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.widget.SDKFloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import testsupport.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends PanelFixture {

    @Test
    public void floatingIconOpensProfileWhoseLogoutBringsLoginPanel() throws Exception {
        createAccount("frank", "secret7", 1);
        loginThroughPanel("frank", "secret7");
        SDKFloatingView floating = floatingView();
        assertNotNull(floating);

        floating.findViewById(R.id.iv_st_sdk_floating).performClick();
        // The profile fills in the user name asynchronously, so the wait also checks that the name
        // is there.
        Waits.until(() -> "用户中心".equals(title())
                && "frank".equals(((TextView) panel().findViewById(R.id.tv_sdk_user_name)).getText().toString()));
        // The icon is hidden while the profile is open.
        assertEquals(View.GONE, floating.getVisibility());
        // A status 1 account gets no real-name button.
        assertEquals(View.GONE, panel().findViewById(R.id.btn_sdk_user_profile_center_real_name_auth).getVisibility());

        // close brings back the icon; not verified any more: the profile offers the real-name panel
        click(R.id.iv_sdk_close);
        assertNull(panel());
        assertEquals(View.VISIBLE, floating.getVisibility());
        // Status 0 makes the next opening of the profile show the real-name button.
        server.setAccountStatus("frank", 0);
        floating.findViewById(R.id.iv_st_sdk_floating).performClick();
        Waits.until(() -> "用户中心".equals(title())
                && panel().findViewById(R.id.btn_sdk_user_profile_center_real_name_auth).getVisibility() == View.VISIBLE);

        click(R.id.btn_sdk_user_profile_center_logout);
        Waits.until(() -> "账号登录".equals(title()));
        assertEquals("", GameSDKHelper.getSpUtil().getString("cs_sdk_cookie"));
        // Logout adds a single event to the host's list.
        assertEquals(Arrays.asList("login:frank", "logout"), events);
        // The icon stays hidden once the user is logged out.
        assertEquals(View.GONE, floating.getVisibility());
    }

    @Test
    public void holdingTheHiddenIconOnlyRevealsIt() throws Exception {
        createAccount("grace", "secret8", 1);
        loginThroughPanel("grace", "secret8");
        View icon = floatingView().findViewById(R.id.iv_st_sdk_floating);
        Waits.until(() -> { // hidden 2.5 s after it shows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // 0.6 is the faded alpha; each poll steps the main looper 50 ms so the fade timer can
            // fire.
            return icon.getAlpha() == 0.6f;
        });
        // Touch down at 0 ms and up at 350 ms, with the looper stepped 350 ms in between.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350)); // held past the reveal
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 350, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Alpha 0.9 is the shown state, and no panel opened, so the hold did not count as a tap.
        assertEquals(0.9f, icon.getAlpha(), 0.001f);
        assertNull(panel());
    }
}
