/*
 * Resubmits the real name and ID number saved in SPUtil to the real-name endpoint. The outcome is
 * reported to the callback on the main thread. Unlike the dialog screens, no loading overlay is
 * shown.
 */
package com.game.sdk.lib.util;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.listener.OnRealNameCallback;
import com.game.sdk.lib.network.HttpManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 实名状态不明时，把本地保存的实名信息重新提交给服务端，由结果决定成功或失败
 */
public class RealNameChecker {
    private static final String TAG = "RealNameChecker";

    public void setRealNameState(OnRealNameCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // SPUtil.getString falls back to an empty string, so with nothing saved the request still
        // goes out with empty fields.
        map.put("realName", GameSDKHelper.getSpUtil().getString("ST_SP_REAL_NAME"));
        map.put("idCard", GameSDKHelper.getSpUtil().getString("ST_SP_ID_CARD"));
        HttpManager.getInstance()
                .realNameAuth(map)
                .compose(Utils.transformRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only code 1 is success. Any other code, a non-200 reply turned into an error
                    // by transformRequest, or a network error all end in onSetFailed.
                    if (response.getCode() == 1) {
                        callback.onSetSuccess();
                    } else {
                        callback.onSetFailed();
                    }
                }, e -> {
                    LogUtil.print(TAG, e.toString());
                    callback.onSetFailed();
                });
    }
}
