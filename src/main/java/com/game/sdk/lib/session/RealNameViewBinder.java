/*
 * Shows the real-name form for one user and submits the name and ID number typed into it. Both
 * fields are trimmed and must be non-empty before a request is sent. The request runs on an IO
 * thread behind the loading overlay. Its status goes, on the main thread and together with the
 * binder's data, to LoginViewBinder.onAccountStatus; any error goes to
 * LoginViewBinder.onRequestError.
 */
package com.game.sdk.lib.session;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.game.sdk.lib.R;
import com.game.sdk.lib.bean.UserResponse;
import com.game.sdk.lib.mvp.CommonViewBinder;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证 for the user handed in; the server's answer goes through the login rule again.
 */
public class RealNameViewBinder extends CommonViewBinder<UserResponse> {

    public RealNameViewBinder(Context context, UserResponse user) {
        super(context, R.layout.st_view_dialog_real_name_auth, "实名认证", user);
    }

    @Override
    protected void initView(View rootView) {
        EditText etName = rootView.findViewById(R.id.et_sdk_real_name_auth_name);
        EditText etIdCard = rootView.findViewById(R.id.et_sdk_real_name_auth_id_card);

        rootView.findViewById(R.id.btn_sdk_real_name_auth_submit).setOnClickListener(v -> {
            String realName = etName.getText().toString().trim();
            String idCard = etIdCard.getText().toString().trim();
            // Blank or whitespace-only input stops here with a toast, so the server never receives
            // an empty name or ID number.
            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
                Utils.showToast("请输入姓名和身份证号");
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("realName", realName);
            map.put("idCard", idCard);
            // transformRequest unwraps the reply and turns a non-200 code into an error.
            // waitLoadingTransformer sits after observeOn, so the overlay is removed once the
            // result or error reaches the main thread.
            HttpManager.getInstance()
                    .realNameAuth(map)
                    .compose(Utils.transformRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(Utils.waitLoadingTransformer())
                    .subscribe(status -> LoginViewBinder.onAccountStatus(data, status), LoginViewBinder::onRequestError);
        });
    }
}
