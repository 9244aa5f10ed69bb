/*
 * Logs each report line locally. When reportUrl is set, it also posts the same line as a UTF-8
 * plain-text body to that URL on OkHttp's background dispatcher. report returns at once, and the
 * outcome (a failure or the HTTP status) is only logged from the callback.
 */
package com.mobile.game.sdklib.utils;

import android.text.TextUtils;

import com.mobile.game.sdklib.third.SDKEvent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 把第三方SDK的上报日志行POST到reportUrl(请求体即日志行); reportUrl为空时不上报
 */
public class LogReporter {

    /**
     * 上报地址, 由Application从config.properties的reportUrl设置
     */
    public static String reportUrl = "";

    /**
     * A single shared client, so all reports reuse one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void report(String tag, SDKEvent event, String line) {
        SDKLogPrinter.print(tag + " report " + event + ": " + line);
        // A null or empty reportUrl stops here after the local log, so reporting is off until the
        // URL is set.
        if (TextUtils.isEmpty(reportUrl)) return;
        // An invalid reportUrl makes url throw IllegalArgumentException on the caller's thread.
        Request request = new Request.Builder()
                .url(reportUrl)
                .post(RequestBody.create(MediaType.get("text/plain; charset=utf-8"), line))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SDKLogPrinter.print(tag + " report failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                SDKLogPrinter.print(tag + " report " + event + " -> " + response.code());
                // Closing releases the connection; the body is never read.
                response.close();
            }
        });
    }
}
