/*
 * Routes every OkHttp request to one entry of the third-party domain list held in GameSDKHelper's
 * base data, and moves later requests to the next entry after a failure. The index is shared by
 * every request that passes through this interceptor. processRequest picks the entry by taking
 * that index modulo the list size, and parseUrl moves the request onto the chosen domain.
 * intercept advances the index whenever a call throws or returns a non-2xx response. With no
 * domain list, requests pass through unchanged.
 */
package com.game.sdk.lib.network;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description: 拦截器，实现bse域名自由切换
 */
public class OnHttpErrorInterceptor implements Interceptor {
    private static final String TAG = "OnHttpErrorInterceptor";
    /**
     * Only ever incremented, never reset; the modulo in processRequest wraps it onto the list,
     * e.g. index 5 with 3 domains selects entry 2.
     */
    private int globalBaseUrlIndex = 0;     // 当前使用的base链接位置

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = processRequest(request);

        Response originalResponse;
        try {
            originalResponse = chain.proceed(request);
        } catch (IOException e) {
            // An unreachable domain moves later requests on as a failed response does.
            globalBaseUrlIndex++;
            throw e;
        }

        // isSuccessful is true only for codes 200–299, so redirects and server errors both switch
        // domains for later requests.
        if (!originalResponse.isSuccessful()) {
            globalBaseUrlIndex++;
        }
        return originalResponse;
    }

    /**
     * 修改请求，将请求域名替换为第三方域名列表中当前位置的域名
     */
    private Request processRequest(Request request) {
        if (request == null) {
            return request;
        }
        HttpUrl oldUrl = request.url();
        Request.Builder builder = request.newBuilder();
        List<String> urlList = GameSDKHelper.getInstance().getBaseData().getThirdDomainList();

        // 无第三方域名数据
        if (urlList == null || urlList.isEmpty()) {
            return builder.build();
        }
        // The list is re-read on every request, so a list that grows or shrinks changes the
        // mapping of the same index.
        HttpUrl newBaseUrl = HttpUrl.parse(urlList.get(globalBaseUrlIndex % urlList.size()));
        if (newBaseUrl != null) {
            HttpUrl newUrl = parseUrl(newBaseUrl, request.url());
            LogUtil.print(TAG, "The new url is { " + newUrl.toString() + " }, old url is { " + oldUrl + " }");
            return builder.url(newUrl).build();
        }
        return builder.build();
    }

    /**
     * 1、获取原url中的路径，即服务参数部分
     * 2、获取base域名链接中的路径
     * 3、拼接2、1的路径，得到新的服务路径
     * 4、拼接上scheme、host、port
     * 5、生成新域名
     */
    private HttpUrl parseUrl(HttpUrl newBaseUrl, HttpUrl oldUrl) {
        if (newBaseUrl == null) {
            return oldUrl;
        }

        HttpUrl.Builder builder = oldUrl.newBuilder();
        // 清空旧路径的所有片段
        for (int i = 0; i < oldUrl.pathSize(); i++) {
            builder.removePathSegment(0);
        }
        List<String> parsePath = new ArrayList<>();
        parsePath.addAll(newBaseUrl.encodedPathSegments());
        parsePath.addAll(oldUrl.encodedPathSegments());
        for (String path : parsePath) {
            builder.addEncodedPathSegment(path);
        }
        return builder.scheme(newBaseUrl.scheme())
                .host(newBaseUrl.host())
                .port(newBaseUrl.port())
                .build();
    }

}
