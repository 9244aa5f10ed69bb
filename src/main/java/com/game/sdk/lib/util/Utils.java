/*
 * Holds shared SDK helpers: Rx transformers that unwrap server replies and drive the loading
 * overlay, toasts, screen and density measures, JSON from assets, and saving real-name data for
 * RealNameChecker.
 */
package com.game.sdk.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.bean.BaseResponse;
import com.game.sdk.lib.bean.RealNameResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * 拆出 data；code != 200 时以服务端 msg 走 onError
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> transformRequest() {
        // A 200 passes the data on. Any other code ends the stream with the server's msg, e.g.
        // code 500 with msg "x" reaches onError as Exception("x"). Observable.just rejects null in
        // RxJava 2, so a 200 reply without data also ends in onError.
        return upstream -> upstream.flatMap(response -> response.getCode() == 200
                ? Observable.just(response.getData())
                : Observable.error(new Exception(response.getMsg())));
    }

    /**
     * 请求进行时显示 loading，结束（成功、失败或取消）后关闭
     */
    public static <T> ObservableTransformer<T, T> waitLoadingTransformer() {
        return upstream -> upstream
                .doOnSubscribe(d -> LoadingUtil.getInstance().showLoading())
                .doFinally(() -> LoadingUtil.getInstance().dismiss());
    }

    public static void showToast(String msg) {
        Toast.makeText(GameSDKHelper.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(int dp) {
        // Rounds to the nearest pixel using the system density: at 2.75, 10 dp gives 27.5 + 0.5,
        // which truncates to 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static JSONObject getJsonObjectFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole asset is collected in 1024-byte chunks before it is decoded as UTF-8, so
            // multi-byte characters split across chunks still decode correctly.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            LogUtil.print(TAG, e.toString());
            return null;
        }
    }

    /**
     * 保存实名信息，RealNameChecker 需要时再提交给服务端
     */
    public static void saveUserRealNameInfo(RealNameResponse response) {
        GameSDKHelper.getSpUtil().put("ST_SP_REAL_NAME", response.getRealName());
        GameSDKHelper.getSpUtil().put("ST_SP_ID_CARD", response.getIdCard());
    }
}
