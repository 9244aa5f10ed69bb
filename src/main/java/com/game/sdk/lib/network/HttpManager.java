/*
 * Single shared Retrofit client for the SDK's account and order calls. The constructor builds one
 * OkHttp client with two interceptors, then Retrofit with the Gson converter and RxJava2 adapter.
 * The public methods only forward to ApiService, and Retrofit's Observables send nothing until
 * subscribed. The cookie interceptor carries the session between calls through the SP store, so
 * the cookie login receives goes out with the following getAccountStatus.
 */
package com.game.sdk.lib.network;

import android.text.TextUtils;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.bean.BaseResponse;
import com.game.sdk.lib.bean.OrderResponse;
import com.game.sdk.lib.bean.RealNameResponse;
import com.game.sdk.lib.bean.UserResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口。BASE_URL 只是占位，OnHttpErrorInterceptor 会把每个请求改到 BaseData.thirdDomainList 的当前域名
 */
public class HttpManager {
    private static final String BASE_URL = "http://sdk.invalid/";
    private static final String COOKIE_KEY = "cs_sdk_cookie";
    /**
     * Built eagerly when the class loads; the constructor only builds objects, and the SP store is
     * first touched when a request runs.
     */
    private static final HttpManager INSTANCE = new HttpManager();

    private final ApiService api;

    private HttpManager() {
        // OkHttp runs application interceptors in the order added, so OnHttpErrorInterceptor sees
        // each call first and the cookie interceptor runs inside it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new OnHttpErrorInterceptor())
                .addInterceptor(cookieInterceptor)
                .build();
        api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * 发送保存的会话 cookie，并保存服务端 Set-Cookie 下发的新 cookie
     */
    private final Interceptor cookieInterceptor = chain -> {
        Request.Builder builder = chain.request().newBuilder();
        String cookie = GameSDKHelper.getSpUtil().getString(COOKIE_KEY);
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        Response response = chain.proceed(builder.build());
        List<String> cookies = new ArrayList<>();
        // Each Set-Cookie is cut to the part before its first ';', e.g. "sid=abc; Path=/;
        // HttpOnly" gives "sid=abc".
        for (String setCookie : response.headers("Set-Cookie")) {
            cookies.add(setCookie.split(";")[0]);
        }
        // Joined as "sid=abc; uid=7", this replaces the whole stored string, so cookies absent
        // from this response are dropped; a response with no Set-Cookie keeps the old value.
        if (!cookies.isEmpty()) {
            GameSDKHelper.getSpUtil().put(COOKIE_KEY, TextUtils.join("; ", cookies));
        }
        return response;
    };

    public Observable<BaseResponse<UserResponse>> login(Map<String, Object> params) {
        return api.login(params);
    }

    public Observable<BaseResponse<UserResponse>> register(Map<String, Object> params) {
        return api.register(params);
    }

    public Observable<BaseResponse<UserResponse>> oauthLogin(Map<String, Object> params) {
        return api.oauthLogin(params);
    }

    public Observable<BaseResponse<UserResponse>> getUserInfo() {
        return api.getUserInfo();
    }

    public Observable<BaseResponse<RealNameResponse>> getAccountStatus() {
        return api.getAccountStatus();
    }

    public Observable<BaseResponse<RealNameResponse>> realNameAuth(Map<String, Object> params) {
        return api.realNameAuth(params);
    }

    public Observable<BaseResponse<OrderResponse>> createOrder(Map<String, Object> params) {
        return api.createOrder(params);
    }

    public Observable<BaseResponse<OrderResponse>> getOrderStatus(String orderId) {
        return api.getOrderStatus(orderId);
    }
}
