// Stand-in for the Umeng one-key sign-in SDK's pre-login listener (com.umeng.umverify.listener.UMPreLoginResultListener).
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
