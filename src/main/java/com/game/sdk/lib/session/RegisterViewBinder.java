/*
 * Creates an account from the register form. The user name is trimmed, while the password is kept
 * as typed. Both must be non-empty, and the password must equal the confirmation field. On success
 * the returned user is broadcast locally, then the same name and password go to
 * LoginViewBinder.login. Any request error goes to LoginViewBinder.onRequestError.
 */
package com.game.sdk.lib.session;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.mvp.CommonViewBinder;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号注册: the server creates the user, the host hears ST_ACTION_REGISTER, then the new user is
 * logged in like from the login screen.
 */
public class RegisterViewBinder extends CommonViewBinder<Void> {

    public RegisterViewBinder(Context context) {
        super(context, R.layout.st_view_dialog_register, "账号注册", null);
    }

    @Override
    protected void initView(View rootView) {
        EditText etUserName = rootView.findViewById(R.id.et_sdk_register_user_name);
        EditText etPassword = rootView.findViewById(R.id.et_sdk_register_password);
        EditText etPasswordConfirm = rootView.findViewById(R.id.et_sdk_register_password_confirm);

        rootView.findViewById(R.id.btn_sdk_register_submit).setOnClickListener(v -> {
            String userName = etUserName.getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces are part of it and count
            // in the confirmation check.
            String password = etPassword.getText().toString();
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                Utils.showToast("请输入账号和密码");
                return;
            }
            // TextUtils.equals compares content, so "abc" against "abc " fails here with a toast
            // and no request is sent.
            if (!TextUtils.equals(password, etPasswordConfirm.getText().toString())) {
                Utils.showToast("两次输入的密码不一致");
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("userName", userName);
            map.put("password", password);
            HttpManager.getInstance()
                    .register(map)
                    .compose(Utils.transformRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(Utils.waitLoadingTransformer())
                    .subscribe(user -> {
                        // LocalBroadcastManager with the SDK helper's context reaches only
                        // receivers registered locally in this process. The new user travels in
                        // the ST_INTENT_LOGIN_USER extra.
                        Intent intent = new Intent("ST_ACTION_REGISTER");
                        intent.putExtra("ST_INTENT_LOGIN_USER", user);
                        LocalBroadcastManager.getInstance(GameSDKHelper.getInstance().getContext()).sendBroadcast(intent);
                        // Login follows the broadcast and uses the values captured at click time,
                        // not values read again from the form.
                        LoginViewBinder.login(userName, password);
                    }, LoginViewBinder::onRequestError);
        });
    }
}
