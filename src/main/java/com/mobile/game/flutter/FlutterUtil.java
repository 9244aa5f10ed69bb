/*
 * Looks up, returns and destroys one Flutter engine kept in FlutterEngineCache under a fixed id.
 */
package com.mobile.game.flutter;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * 预热缓存的Flutter引擎(id: ENGINE_ID)
 */
public class FlutterUtil {
    public static final String ENGINE_ID = "st_flutter_engine";

    public static boolean hasCachedEngine() {
        return FlutterEngineCache.getInstance().contains(ENGINE_ID);
    }

    public static FlutterEngine getCachedEngine() {
        return FlutterEngineCache.getInstance().get(ENGINE_ID);
    }

    public static void destroyFlutterEngine() {
        FlutterEngine engine = FlutterEngineCache.getInstance().get(ENGINE_ID);
        // Does nothing when no engine is cached. Otherwise the engine is destroyed before its
        // entry is removed, so a later hasCachedEngine returns false.
        if (engine != null) {
            engine.destroy();
            FlutterEngineCache.getInstance().remove(ENGINE_ID);
        }
    }
}
