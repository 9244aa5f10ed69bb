// Stand-in for the device OAID library's (1.0.13) com.bun.miitmdid.core.MdidSdkHelper: tells the listener that the
// device supports OAID, with a supplier of this run's id (32 hex characters, made once per run).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {
    private static final String OAID = UUID.randomUUID().toString().replace("-", "");

    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, () -> OAID);
    }
}
