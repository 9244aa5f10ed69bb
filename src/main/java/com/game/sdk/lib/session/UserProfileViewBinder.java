/*
 * Shows the signed-in user's name and, when needed, a button that opens real-name verification. On
 * init it fetches the user info, stores it, then chains a request for the account status;
 * transformRequest unwraps both replies. Only when the second request succeeds does the main
 * thread fill in the name and decide the button's visibility. Logout closes the panel first, then
 * asks GameSDKHelper to log out.
 */
package com.game.sdk.lib.session;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.bean.UserResponse;
import com.game.sdk.lib.mvp.CommonViewBinder;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.util.SDKGlobalDataDialogHelper;
import com.game.sdk.lib.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 用户中心: the session's user and real-name state come from the server; the real-name button
 * shows only while the account is not verified.
 */
public class UserProfileViewBinder extends CommonViewBinder<Void> {

    public UserProfileViewBinder(Context context) {
        super(context, R.layout.st_view_dialog_user_profile_center, "用户中心", null);
    }

    @Override
    protected void initView(View rootView) {
        TextView tvUserName = rootView.findViewById(R.id.tv_sdk_user_name);
        View btnRealName = rootView.findViewById(R.id.btn_sdk_user_profile_center_real_name_auth);
        // Hidden until the status arrives, so the button cannot be pressed before a user has been
        // stored.
        btnRealName.setVisibility(View.GONE);

        // Carries the user from the flatMap on the IO thread to the click and result handlers on
        // the main thread. It holds null until getUserInfo succeeds.
        final AtomicReference<UserResponse> currentUser = new AtomicReference<>();
        btnRealName.setOnClickListener(v -> SDKGlobalDataDialogHelper.getInstance().withRealNameType(currentUser.get()).show());

        // The panel goes first, so the login panel that logout brings is not stacked on it.
        rootView.findViewById(R.id.btn_sdk_user_profile_center_logout).setOnClickListener(v -> {
            SDKGlobalDataDialogHelper.getInstance().dismiss();
            GameSDKHelper.getInstance().doLogout();
        });

        HttpManager.getInstance()
                .getUserInfo()
                .compose(Utils.transformRequest())
                .flatMap(user -> {
                    // Stored before the status request starts, so the user is kept even if the
                    // status request then fails.
                    currentUser.set(user);
                    return HttpManager.getInstance().getAccountStatus();
                })
                .compose(Utils.transformRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.waitLoadingTransformer())
                .subscribe(status -> {
                    // currentUser is set by now, because this handler runs only after both
                    // requests have succeeded.
                    tvUserName.setText(currentUser.get().getUserName());
                    // Code 1 hides the button; any other code, e.g. 0, shows it.
                    btnRealName.setVisibility(status.getCode() == 1 ? View.GONE : View.VISIBLE);
                }, LoginViewBinder::onRequestError);
    }
}
