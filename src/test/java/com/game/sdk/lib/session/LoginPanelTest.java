/*
 * Covers the password login panel for the three account statuses the server can report, using
 * PanelFixture's server and event list. Status 1 logs straight in, status 0 opens the real-name
 * panel before login, and status 2 goes through the real-name check described in the last test.
 * Input mistakes are refused with toasts, while the login panel stays on top and no host event
 * fires.
 */
package com.game.sdk.lib.session;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import testsupport.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginPanelTest extends PanelFixture {

    @Test
    public void passwordLoginReachesHostAndAttachesFloatingIcon() throws Exception {
        createAccount("alice", "secret1", 1);

        loginThroughPanel("alice", "secret1");

        // Only the login event arrives: createAccount registers directly with the server, so the
        // host never hears a register event.
        assertEquals(Collections.singletonList("login:alice"), events);
        assertNull(panel());
        assertNotNull(floatingView());
    }

    @Test
    public void emptyFieldsAndWrongPasswordKeepTheLoginPanel() throws Exception {
        createAccount("alice", "secret1", 1);
        GameSDKHelper.getInstance().showLoginView();
        assertEquals("账号登录", title());

        type(R.id.et_sdk_login_user_name, "alice");
        click(R.id.btn_sdk_login_submit);
        // Missing fields are checked on the client, so the toast is there straight after the
        // click, without waiting.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

        EditText password = panel().findViewById(R.id.et_sdk_login_password);
        // The eye icon switches the password field to plain text.
        click(R.id.iv_sdk_login_password_hidden);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        type(R.id.et_sdk_login_password, "wrong");
        click(R.id.btn_sdk_login_submit);
        // A wrong password is only known after the server answers, so this waits for the toast.
        Waits.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号登录", title());
        // onLoginFailed records nothing, so a refused login leaves the event list empty.
        assertTrue(events.isEmpty());
    }

    @Test
    public void notRealNamedAccountGoesThroughRealNamePanel() throws Exception {
        createAccount("bob", "secret2", 0);
        GameSDKHelper.getInstance().showLoginView();
        type(R.id.et_sdk_login_user_name, "bob");
        type(R.id.et_sdk_login_password, "secret2");
        click(R.id.btn_sdk_login_submit);
        Waits.until(() -> "实名认证".equals(title()));

        type(R.id.et_sdk_real_name_auth_name, "张三");
        click(R.id.btn_sdk_real_name_auth_submit);
        // A name without an ID card number is refused on the client before any request is sent.
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());

        type(R.id.et_sdk_real_name_auth_id_card, "110101199001011234");
        click(R.id.btn_sdk_real_name_auth_submit);
        Waits.until(() -> events.contains("login:bob"));
        assertNull(panel());
    }

    @Test
    public void otherAccountStatusAsksRealNameChecker() throws Exception {
        // code 2: RealNameChecker resubmits the saved real-name info; none is saved yet, so the
        // server refuses it and the real-name panel opens
        createAccount("carol", "secret3", 2);
        GameSDKHelper.getInstance().showLoginView();
        type(R.id.et_sdk_login_user_name, "carol");
        type(R.id.et_sdk_login_password, "secret3");
        click(R.id.btn_sdk_login_submit);
        Waits.until(() -> "实名认证".equals(title()));
        type(R.id.et_sdk_real_name_auth_name, "李四");
        type(R.id.et_sdk_real_name_auth_id_card, "110101199202021234");
        click(R.id.btn_sdk_real_name_auth_submit);
        Waits.until(() -> events.contains("login:carol"));

        // once saved, the resubmitted info logs the user in without a panel
        server.setAccountStatus("carol", 2);
        // Logout reports "logout" to the host and brings the login panel back, which the wait
        // below relies on.
        GameSDKHelper.getInstance().doLogout();
        Waits.until(() -> "账号登录".equals(title()));
        type(R.id.et_sdk_login_user_name, "carol");
        type(R.id.et_sdk_login_password, "secret3");
        click(R.id.btn_sdk_login_submit);
        // Three events: the first login, the logout and the second login, with no real-name panel
        // in between.
        Waits.until(() -> events.size() == 3);
        assertEquals(Arrays.asList("login:carol", "logout", "login:carol"), events);
        assertNull(panel());
    }
}
