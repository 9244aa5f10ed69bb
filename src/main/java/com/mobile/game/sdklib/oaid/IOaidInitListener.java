/*
 * Strategy for one OAID library version: native-library loading and a reflective OAID request.
 */
package com.mobile.game.sdklib.oaid;

import android.content.Context;

/**
 * 各版本OAID库的接入方式
 */
public interface IOaidInitListener {

    void loadJniLibs(Context context);

    void callFromReflect(Context context, OaidHelper.OaidListener listener);
}
