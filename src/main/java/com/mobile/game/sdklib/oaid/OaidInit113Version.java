/*
 * Calls an OAID library only through reflection, by class and method name. loadJniLibs invokes the
 * static JLibrary.InitEntry with the context. callFromReflect builds a dynamic proxy for the
 * library's IIdentifierListener interface and passes it to MdidSdkHelper.InitSdk, whose OnSupport
 * callback lands in the proxy. The proxy reads getOAID from the IdSupplier it receives and hands
 * the string to the OaidListener. Any reflection failure is caught and printed, so no OAID is
 * delivered and the value cached by the caller stays unchanged.
 */
package com.mobile.game.sdklib.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.game.sdklib.utils.SDKLogPrinter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OaidInit113Version implements IOaidInitListener {

    @Override
    public void loadJniLibs(Context context) {
        try {
            Class<?> jLibraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
            Method method = jLibraryClass.getMethod("InitEntry", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callFromReflect(Context context, OaidHelper.OaidListener listener) {
        try {
            Class<?> identifierListenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
            Class<?> idSupplierClass = Class.forName("com.bun.supplier.IdSupplier");
            // Looked up once outside the proxy, so every callback reuses the same Method.
            Method getOaidMethod = idSupplierClass.getMethod("getOAID");

            Object proxy = Proxy.newProxyInstance(OaidInit113Version.class.getClassLoader(),
                    new Class[]{identifierListenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                            // Calls to any other interface method are ignored and return null.
                            if (TextUtils.equals(method.getName(), "OnSupport") && objects.length >= 2) {
                                // OnSupport(boolean, IdSupplier): the supplier is the second argument.
                                Object idSupplier = objects[1];
                                if (idSupplier == null) {
                                    SDKLogPrinter.print("OaidInit113Version------------> idSupplier is null");
                                    return null;
                                }
                                String oaid = (String) getOaidMethod.invoke(idSupplier);
                                SDKLogPrinter.print("OaidInit113Version------------" + oaid);
                                if (listener != null) {
                                    listener.onOaidResult(oaid);
                                }
                            }
                            return null;
                        }
                    });
            Class<?> sdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method initSdkMethod = sdkHelperClass.getMethod("InitSdk", Context.class, boolean.class, identifierListenerClass);
            // true is passed as InitSdk's boolean argument; the OAID comes only through the
            // proxy's OnSupport callback, not as a return value of this call.
            initSdkMethod.invoke(null, context, true, proxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
