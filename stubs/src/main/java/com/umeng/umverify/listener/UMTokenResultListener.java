// Stand-in for the Umeng one-key sign-in SDK's token listener (com.umeng.umverify.listener.UMTokenResultListener).
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
