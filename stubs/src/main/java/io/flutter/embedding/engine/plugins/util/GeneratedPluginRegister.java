// Stand-in for Flutter's io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister: registers the app's generated
// plugin list (io.flutter.plugins.GeneratedPluginRegistrant) when the build has one; this build has no Flutter plugins.
package io.flutter.embedding.engine.plugins.util;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public class GeneratedPluginRegister {

    public static void registerGeneratedPlugins(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class)
                    .invoke(null, flutterEngine);
        } catch (ClassNotFoundException e) {
            // A missing class is logged at info here, while Flutter logs an error.
            Log.i("GeneratedPluginRegister", "no generated plugins");
        } catch (ReflectiveOperationException e) {
            Log.e("GeneratedPluginRegister", "plugin registration failed", e);
        }
    }
}
