/*
 * Password login screen plus the session flow other screens reuse. Submit checks both fields and
 * calls login, which runs the login request and then the account status request in one chain.
 * onAccountStatus sends the user to the real-name screen, to RealNameChecker, or to loginSuccess,
 * which broadcasts the user as a Parcelable within the process. A failure at either request goes
 * to onRequestError.
 */
package com.game.sdk.lib.session;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.bean.RealNameResponse;
import com.game.sdk.lib.bean.UserResponse;
import com.game.sdk.lib.listener.OnRealNameCallback;
import com.game.sdk.lib.mvp.CommonViewBinder;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.util.LogUtil;
import com.game.sdk.lib.util.RealNameChecker;
import com.game.sdk.lib.util.SDKGlobalDataDialogHelper;
import com.game.sdk.lib.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 账号密码登录. The static part (login, onAccountStatus, loginSuccess) is the session flow that
 * the register and real-name screens share.
 */
public class LoginViewBinder extends CommonViewBinder<Void> {
    private static final String TAG = "LoginViewBinder";

    /**
     * false means masked, which is how the field starts.
     */
    private boolean passwordShown;

    public LoginViewBinder(Context context) {
        super(context, R.layout.st_view_dialog_login, "账号登录", null);
    }

    @Override
    protected void initView(View rootView) {
        EditText etUserName = rootView.findViewById(R.id.et_sdk_login_user_name);
        EditText etPassword = rootView.findViewById(R.id.et_sdk_login_password);
        ImageView ivPasswordHidden = rootView.findViewById(R.id.iv_sdk_login_password_hidden);

        ivPasswordHidden.setOnClickListener(v -> {
            passwordShown = !passwordShown;
            // Each tap flips the mask: masked shows dots, unmasked shows the text, and the icon
            // follows.
            etPassword.setTransformationMethod(passwordShown
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end after the transformation changes.
            etPassword.setSelection(etPassword.length());
            ivPasswordHidden.setImageResource(passwordShown ? R.drawable.st_ic_password_shown : R.drawable.st_ic_password_hidden);
        });

        rootView.findViewById(R.id.tv_sdk_login_register)
                .setOnClickListener(v -> SDKGlobalDataDialogHelper.getInstance().withRegisterType().show());

        rootView.findViewById(R.id.btn_sdk_login_submit).setOnClickListener(v -> {
            // The name is trimmed but the password is not, so spaces inside a password count,
            // while a name of only spaces is empty and no request goes out.
            String userName = etUserName.getText().toString().trim();
            String password = etPassword.getText().toString();
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                Utils.showToast("请输入账号和密码");
                return;
            }
            login(userName, password);
        });
    }

    /**
     * Package-private and static, so the register and real-name screens in this package can start
     * the same flow.
     */
    static void login(String userName, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", password);

        // The login answer carries the user, the account-status answer only the real-name state.
        final AtomicReference<UserResponse> currentLoginUser = new AtomicReference<>();
        HttpManager.getInstance()
                .login(map)
                .compose(Utils.transformRequest())
                .flatMap(user -> {
                    currentLoginUser.set(user);
                    // Account status is asked only after login succeeded; if login fails, this
                    // lambda never runs and the error goes to onRequestError.
                    return HttpManager.getInstance().getAccountStatus();
                })
                .compose(Utils.transformRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.waitLoadingTransformer())
                .subscribe(status -> onAccountStatus(currentLoginUser.get(), status), LoginViewBinder::onRequestError);
    }

    /**
     * The rule GameSDKHelper.authLogin applies: code 1 logs in with the saved real-name info,
     * code 0 asks for the real name, any other code lets RealNameChecker decide.
     */
    static void onAccountStatus(UserResponse user, RealNameResponse status) {
        // Example: code 2 matches neither case and goes to RealNameChecker.
        switch (status.getCode()) {
            case 0:
                Utils.showToast("您还未实名认证");
                SDKGlobalDataDialogHelper.getInstance().withRealNameType(user).show();
                break;
            case 1:
                // The real-name info is saved before the success broadcast goes out.
                Utils.saveUserRealNameInfo(status);
                loginSuccess(user);
                break;
            default:
                new RealNameChecker().setRealNameState(new OnRealNameCallback() {
                    @Override
                    public void onSetSuccess() {
                        loginSuccess(user);
                    }

                    @Override
                    public void onSetFailed() {
                        SDKGlobalDataDialogHelper.getInstance().withRealNameType(user).show();
                    }
                });
                break;
        }
    }

    /**
     * The action and extra key are what the receiver must match; the user travels as a Parcelable.
     */
    private static void loginSuccess(UserResponse user) {
        Utils.showToast("登录成功");
        Intent intent = new Intent("ST_ACTION_LOGIN_SUCCESS");
        intent.putExtra("ST_INTENT_LOGIN_USER", user);
        // LocalBroadcastManager reaches only receivers registered in this process.
        LocalBroadcastManager.getInstance(GameSDKHelper.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * The server's msg (or the network error) is shown; the panel stays for another try.
     */
    static void onRequestError(Throwable e) {
        LogUtil.print(TAG, "request failed: " + e);
        Utils.showToast(e.getMessage());
    }
}
