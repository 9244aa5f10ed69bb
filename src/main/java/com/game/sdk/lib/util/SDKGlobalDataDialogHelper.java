/*
 * Wraps a single SDKGlobalDataDialog and builds its screens. init must run with an activity before
 * any other call, because every other method uses the dialog field directly. Later init calls keep
 * the same dialog and move it to the new activity. Each with*Type method creates a binder with the
 * dialog's context, pushes it onto the dialog's stack and returns this, so a chain can end in
 * show().
 */
package com.game.sdk.lib.util;

import android.app.Activity;

import com.game.sdk.lib.bean.OrderPayInfo;
import com.game.sdk.lib.bean.UserResponse;
import com.game.sdk.lib.listener.OnPayCallback;
import com.game.sdk.lib.mvp.CommonViewBinder;
import com.game.sdk.lib.session.LoginViewBinder;
import com.game.sdk.lib.session.PayViewBinder;
import com.game.sdk.lib.session.RealNameViewBinder;
import com.game.sdk.lib.session.RegisterViewBinder;
import com.game.sdk.lib.session.UserProfileViewBinder;
import com.game.sdk.lib.widget.SDKGlobalDataDialog;

/**
 * Holds the one SDKGlobalDataDialog of the game; each with*Type pushes a new screen onto its stack.
 */
public class SDKGlobalDataDialogHelper {

    private static final SDKGlobalDataDialogHelper INSTANCE = new SDKGlobalDataDialogHelper();

    /**
     * Null until the first init; after that it is reused for every activity.
     */
    private SDKGlobalDataDialog dialog;

    private SDKGlobalDataDialogHelper() {
    }

    public static SDKGlobalDataDialogHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        if (dialog == null) {
            dialog = new SDKGlobalDataDialog(activity);
        } else {
            dialog.changeContext(activity);
        }
    }

    public void show() {
        dialog.show();
    }

    public void remove() {
        dialog.remove();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void popup() {
        dialog.popup();
    }

    public boolean contains(Class<? extends CommonViewBinder<?>> binderClass) {
        return dialog.contains(binderClass);
    }

    /**
     * One login screen at most: the one-key failure can arrive twice (environment check and token request).
     */
    public SDKGlobalDataDialogHelper withLoginType() {
        // When dialog.contains reports a LoginViewBinder, nothing is created or pushed and the
        // chain continues.
        if (!contains(LoginViewBinder.class)) {
            dialog.initViewAndAddToStack(new LoginViewBinder(dialog.getContext()));
        }
        return this;
    }

    public SDKGlobalDataDialogHelper withRegisterType() {
        // Unlike login, the register, real-name, profile and pay screens are pushed on every call,
        // so two calls push two screens.
        dialog.initViewAndAddToStack(new RegisterViewBinder(dialog.getContext()));
        return this;
    }

    public SDKGlobalDataDialogHelper withRealNameType(UserResponse user) {
        dialog.initViewAndAddToStack(new RealNameViewBinder(dialog.getContext(), user));
        return this;
    }

    public SDKGlobalDataDialogHelper withUserProfileType() {
        dialog.initViewAndAddToStack(new UserProfileViewBinder(dialog.getContext()));
        return this;
    }

    public SDKGlobalDataDialogHelper withPayType(OrderPayInfo payInfo, OnPayCallback callback) {
        dialog.initViewAndAddToStack(new PayViewBinder(dialog.getContext(), payInfo, callback));
        return this;
    }
}
