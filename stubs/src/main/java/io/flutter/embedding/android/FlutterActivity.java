// Stand-in for Flutter's io.flutter.embedding.android.FlutterActivity: an Activity that builds its FlutterEngine in
// onCreate, hands it to configureFlutterEngine and destroys it in onDestroy.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /**
     * Empty here, unlike Flutter, whose default registers the generated plugins; nothing in this
     * stub runs the Dart entrypoint either.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flutterEngine.destroy();
    }

    public static class NewEngineIntentBuilder {
        public NewEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
        }
    }

    public static class CachedEngineIntentBuilder {
        public CachedEngineIntentBuilder(Class<? extends FlutterActivity> activityClass, String engineId) {
        }
    }
}
