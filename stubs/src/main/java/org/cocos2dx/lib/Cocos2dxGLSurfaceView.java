// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxGLSurfaceView: a plain view (no GL) whose renderer
// starts when the view is attached to its window.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private final Cocos2dxRenderer renderer = new Cocos2dxRenderer();

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        renderer.onSurfaceCreated();
    }

    public Cocos2dxRenderer getCocos2dxRenderer() {
        return renderer;
    }
}
