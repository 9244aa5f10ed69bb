// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxRenderer: the game's native init completes once its
// surface is created.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
    private boolean nativeInitCompleted = false;

    void onSurfaceCreated() {
        nativeInitCompleted = true;
    }

    public boolean isNativeInitCompleted() {
        return nativeInitCompleted;
    }
}
