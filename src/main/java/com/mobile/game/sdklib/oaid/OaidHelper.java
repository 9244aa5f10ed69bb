/*
 * Holds the process-wide OAID and chooses which reflective loader to use. loadJniLibs must run
 * first: it picks OaidInit113Version or OaidInit125Version through SDKSupportHelper, stores it in
 * the static listener and loads its native libraries. callFromReflect then asks that loader for
 * the OAID, caches the result in CURRENT_OAID and passes it to the caller's listener, and getOAID
 * returns the cached value or "unknown".
 */
package com.mobile.game.sdklib.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.game.sdklib.utils.SDKLogPrinter;
import com.mobile.game.sdklib.utils.SDKSupportHelper;

public class OaidHelper {

    private static String CURRENT_OAID = "unknown";

    private static IOaidInitListener listener;

    private OaidHelper() {
    }

    public static void loadJniLibs(Context context) {
        if (SDKSupportHelper.isSupportOaid13Version()) {//1.0.13
            listener = new OaidInit113Version();
            SDKLogPrinter.print("OaidHelper---------------use oaid 1.0.13 version");
        } else {//1.0.25
            listener = new OaidInit125Version();
            SDKLogPrinter.print("OaidHelper---------------use oaid 1.0.25 version");
        }
        if (listener != null) {
            listener.loadJniLibs(context);
        }
    }

    public static void callFromReflect(Context context, OaidListener listener) {
        if (OaidHelper.listener == null) {
            SDKLogPrinter.print("OaidHelper---------------listener is null");
            return;
        }
        OaidHelper.listener.callFromReflect(context, oaid -> {
            CURRENT_OAID = oaid;
            if (listener != null) {
                listener.onOaidResult(oaid);
            }
        });
    }

    public static String getOAID() {
        // The loader callback can store null or an empty string, and both read back as "unknown".
        if (TextUtils.isEmpty(CURRENT_OAID)) {
            return "unknown";
        }
        return CURRENT_OAID;
    }


    public interface OaidListener {

        void onOaidResult(String oaid);
    }

}
