/*
 * Starts the program for each test: a fresh server, the main activity, base data pointing the SDK
 * at that server, and a session callback that appends what the host hears to events. Subclasses
 * then drive the SDK's panels, which are stacked as children of one container in the activity's
 * window. panel() answers for the top one, so type, click and title act on whatever screen is
 * showing. After each test the shared SDK dialog helper is dismissed, the activity destroyed and
 * the server stopped.
 */
package com.game.sdk.lib.session;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.bean.UserResponse;
import com.game.sdk.lib.listener.OnSessionCallback;
import com.game.sdk.lib.util.SDKGlobalDataDialogHelper;
import com.game.sdk.lib.widget.SDKFloatingView;
import com.mobile.game.acivity.STMainActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stub.server.SdkServer;
import testsupport.Waits;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's own start (Application, STMainActivity) against the server stand-in, with the
 * host's session callback recording what it hears ("register:NAME", "login:NAME", "logout").
 */
public abstract class PanelFixture {
    protected SdkServer server;
    protected ActivityController<STMainActivity> controller;
    protected Activity activity;
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startProgram() {
        // The server must be up before setBaseData below hands its address to the SDK.
        server = SdkServer.start();
        controller = Robolectric.buildActivity(STMainActivity.class).setup();
        activity = controller.get();
        // The domain list holds only the server's base URL, so the SDK's requests go to it.
        GameSDKHelper.getInstance().setBaseData("{\"thirdDomainList\":[\"" + server.baseUrl() + "\"]}");
        GameSDKHelper.getInstance().registerSessionCallback(new OnSessionCallback() {
            @Override
            public void onRegister(UserResponse response) {
                events.add("register:" + response.getUserName());
            }

            @Override
            public void onLoginSuccess(UserResponse response) {
                events.add("login:" + response.getUserName());
            }

            // Failures are not recorded; tests see them through toasts and panel titles instead.
            @Override
            public void onLoginFailed() {
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }
        });
        // Marking the agreement as shown makes showLoginView open the login panel directly;
        // AgreementDialogTest resets this to 0 to see the dialog.
        GameSDKHelper.getSpUtil().put("ST_SP_AGREEMENT_DIALOG_SHOWN", 1);
    }

    @After
    public void stopProgram() {
        // the SDK's singletons outlive the test
        SDKGlobalDataDialogHelper.getInstance().dismiss();
        controller.pause().stop().destroy();
        server.stop();
    }

    /** An account the server already has, made by the test's own request. */
    protected void createAccount(String name, String password, int accountStatus) throws IOException {
        // The status is set before the account exists, so the first login already sees it.
        server.setAccountStatus(name, accountStatus);
        // The JSON is built by concatenation, so names and passwords must not contain quotes or
        // backslashes.
        String json = "{\"userName\":\"" + name + "\",\"password\":\"" + password + "\"}";
        // Posts straight to the server instead of going through the register panel, so no register
        // event is recorded; the call is synchronous and the response is closed unread.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "user/register")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    /** The panel's top screen, null when no panel is attached. */
    protected View panel() {
        ViewGroup content = activity.getWindow().getDecorView().findViewById(R.id.iv_dialog_root_content);
        // The last child is the top screen; a missing or empty container means no panel.
        return content == null || content.getChildCount() == 0 ? null : content.getChildAt(content.getChildCount() - 1);
    }

    protected String title() {
        View panel = panel();
        return panel == null ? null : ((TextView) panel.findViewById(R.id.tv_sdk_title)).getText().toString();
    }

    /**
     * Acts on the top panel, so it throws if no panel is attached.
     */
    protected void type(int id, String text) {
        ((EditText) panel().findViewById(id)).setText(text);
    }

    protected void click(int id) {
        panel().findViewById(id).performClick();
        // Runs the work the click posted to the main looper; server replies may arrive later and
        // still need Waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void loginThroughPanel(String name, String password) {
        GameSDKHelper.getInstance().showLoginView();
        type(R.id.et_sdk_login_user_name, name);
        type(R.id.et_sdk_login_password, password);
        click(R.id.btn_sdk_login_submit);
        // Returns once the host has heard the login, so the account must exist with a status that
        // logs in without the real-name panel.
        Waits.until(() -> events.contains("login:" + name));
    }

    protected SDKFloatingView floatingView() {
        // The floating icon is a direct child of the decor view, not part of the panel container.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof SDKFloatingView) {
                return (SDKFloatingView) decor.getChildAt(i);
            }
        }
        return null;
    }
}
