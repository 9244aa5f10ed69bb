// Stand-in for the FMOD audio engine's Java side (org.fmod.FMOD): init keeps the context the engine plays in, close releases it.
package org.fmod;

import android.content.Context;

public class FMOD {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void close() {
        context = null;
    }
}
