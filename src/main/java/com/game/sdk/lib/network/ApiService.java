/*
 * Retrofit declarations of the account and order endpoints, each returning an RxJava Observable of
 * the BaseResponse envelope. Paths are relative, so they resolve against the base URL HttpManager
 * gives Retrofit. POST bodies are the caller's maps, serialized by the Gson converter HttpManager
 * installs. The user info and account status GETs take no arguments.
 */
package com.game.sdk.lib.network;

import com.game.sdk.lib.bean.BaseResponse;
import com.game.sdk.lib.bean.OrderResponse;
import com.game.sdk.lib.bean.RealNameResponse;
import com.game.sdk.lib.bean.UserResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * SDK 账号与支付接口
 */
public interface ApiService {

    @POST("user/login")
    Observable<BaseResponse<UserResponse>> login(@Body Map<String, Object> params);

    @POST("user/register")
    Observable<BaseResponse<UserResponse>> register(@Body Map<String, Object> params);

    @POST("user/oauthLogin")
    Observable<BaseResponse<UserResponse>> oauthLogin(@Body Map<String, Object> params);

    @GET("user/info")
    Observable<BaseResponse<UserResponse>> getUserInfo();

    @GET("user/accountStatus")
    Observable<BaseResponse<RealNameResponse>> getAccountStatus();

    @POST("user/realNameAuth")
    Observable<BaseResponse<RealNameResponse>> realNameAuth(@Body Map<String, Object> params);

    @POST("order/create")
    Observable<BaseResponse<OrderResponse>> createOrder(@Body Map<String, Object> params);

    /**
     * orderId travels in the query string, e.g. order/status?orderId=A1.
     */
    @GET("order/status")
    Observable<BaseResponse<OrderResponse>> getOrderStatus(@Query("orderId") String orderId);
}
