/*
 * Fetches the device OAID from the 1.0.25 MSA library entirely through reflection, so the code
 * compiles without that library on the classpath. loadJniLibs loads the native library.
 * callFromReflect builds a dynamic proxy of the library's listener interface and passes it to
 * MdidSdkHelper.InitSdk. When the proxy's OnSupport is called, it forwards the OAID to the
 * caller's listener. A failure in either method is logged and swallowed.
 */
package com.mobile.game.sdklib.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.game.sdklib.utils.SDKLogPrinter;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * OAID 1.0.25: 安全库需先载入, 接口在 com.bun.miitmdid.interfaces, 回调 OnSupport(boolean, IdSupplier)
 */
public class OaidInit125Version implements IOaidInitListener {

    @Override
    public void loadJniLibs(Context context) {
        try {
            // Catching Throwable also covers UnsatisfiedLinkError, which is an Error rather than
            // an Exception, so a missing library does not crash the caller.
            System.loadLibrary("nllvm1623827671");
        } catch (Throwable e) {
            SDKLogPrinter.print("OaidInit125Version------------> load library failed: " + e);
        }
    }

    @Override
    public void callFromReflect(Context context, OaidHelper.OaidListener listener) {
        try {
            Class<?> identifierListenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Class<?> idSupplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
            Method getOaidMethod = idSupplierClass.getMethod("getOAID");

            // The proxy answers every method of the interface. Only OnSupport with at least two
            // arguments and a non-null second one (the IdSupplier) yields an OAID. Every call
            // returns null, which a void listener method ignores.
            Object proxy = Proxy.newProxyInstance(OaidInit125Version.class.getClassLoader(),
                    new Class[]{identifierListenerClass},
                    (o, method, objects) -> {
                        if (TextUtils.equals(method.getName(), "OnSupport") && objects.length >= 2 && objects[1] != null) {
                            // The cast assumes getOAID returns a String; a null OAID is still
                            // passed on to the listener.
                            String oaid = (String) getOaidMethod.invoke(objects[1]);
                            SDKLogPrinter.print("OaidInit125Version------------" + oaid);
                            if (listener != null) {
                                listener.onOaidResult(oaid);
                            }
                        }
                        return null;
                    });
            Class<?> sdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method initSdkMethod = sdkHelperClass.getMethod("InitSdk", Context.class, boolean.class, identifierListenerClass);
            // InitSdk is static, hence the null receiver.
            initSdkMethod.invoke(null, context, true, proxy);
        } catch (Exception e) {
            SDKLogPrinter.print("OaidInit125Version------------> " + e);
        }
    }
}
