// Stand-in for the device OAID library's (1.0.13) com.bun.miitmdid.core.JLibrary: its presence selects the 1.0.13 path;
// InitEntry loads the library's native part on a device, which has nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
