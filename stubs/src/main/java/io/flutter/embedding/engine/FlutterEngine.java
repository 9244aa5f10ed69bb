// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine: holds the DartExecutor (no rendering).
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    /**
     * Ignores the context; Flutter's constructor starts the native engine here.
     */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void destroy() {
        dartExecutor.onDetachedFromJNI();
    }
}
