package com.game.sdk.lib.session;

import android.view.View;
import android.widget.TextView;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.widget.SDKFloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends PanelFixture {

    @Test
    public void floatingIconOpensProfileWhoseLogoutBringsLoginPanel() throws Exception {
        createAccount("frank", "secret7", 1);
        loginThroughPanel("frank", "secret7");
        SDKFloatingView floating = floatingView();
        assertNotNull(floating);

        floating.findViewById(R.id.iv_st_sdk_floating).performClick();
        Waits.until(() -> "用户中心".equals(title())
                && "frank".equals(((TextView) panel().findViewById(R.id.tv_sdk_user_name)).getText().toString()));
        assertEquals(View.GONE, floating.getVisibility());
        assertEquals(View.GONE, panel().findViewById(R.id.btn_sdk_user_profile_center_real_name_auth).getVisibility());

        // close brings back the icon; not verified any more: the profile offers the real-name panel
        click(R.id.iv_sdk_close);
        assertNull(panel());
        assertEquals(View.VISIBLE, floating.getVisibility());
        server.setAccountStatus("frank", 0);
        floating.findViewById(R.id.iv_st_sdk_floating).performClick();
        Waits.until(() -> "用户中心".equals(title())
                && panel().findViewById(R.id.btn_sdk_user_profile_center_real_name_auth).getVisibility() == View.VISIBLE);

        click(R.id.btn_sdk_user_profile_center_logout);
        Waits.until(() -> "账号登录".equals(title()));
        assertEquals("", GameSDKHelper.getSpUtil().getString("cs_sdk_cookie"));
        assertEquals(Arrays.asList("login:frank", "logout"), events);
        assertEquals(View.GONE, floating.getVisibility());
    }
}
