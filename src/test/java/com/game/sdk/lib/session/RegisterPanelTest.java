/*
 * Exercises the register screen reached from the login panel. A valid form tells the host about
 * the new account and then logs it in. An empty password or two different passwords are refused
 * with a toast, and no event fires.
 */
package com.game.sdk.lib.session;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testsupport.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterPanelTest extends PanelFixture {

    @Test
    public void registerFromLoginPanelTellsHostThenLogsIn() {
        // The panel itself creates the account, so the status is set beforehand to let the login
        // finish without the real-name panel.
        server.setAccountStatus("dave", 1);
        GameSDKHelper.getInstance().showLoginView();
        click(R.id.tv_sdk_login_register);
        assertEquals("账号注册", title());

        type(R.id.et_sdk_register_user_name, "dave");
        type(R.id.et_sdk_register_password, "secret4");
        type(R.id.et_sdk_register_password_confirm, "secret4");
        click(R.id.btn_sdk_register_submit);

        Waits.until(() -> events.size() == 2);
        // Register is reported before login.
        assertEquals(Arrays.asList("register:dave", "login:dave"), events);
        assertNull(panel());
    }

    @Test
    public void emptyOrMismatchedPasswordsAreRefused() {
        GameSDKHelper.getInstance().showLoginView();
        click(R.id.tv_sdk_login_register);

        type(R.id.et_sdk_register_user_name, "erin");
        click(R.id.btn_sdk_register_submit);
        // Only the name is filled in, so the client refuses before any request.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

        type(R.id.et_sdk_register_password, "secret5");
        type(R.id.et_sdk_register_password_confirm, "secret6");
        click(R.id.btn_sdk_register_submit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("账号注册", title());
        assertTrue(events.isEmpty());
    }
}
