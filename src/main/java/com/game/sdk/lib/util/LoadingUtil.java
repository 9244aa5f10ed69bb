package com.game.sdk.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.game.sdk.lib.GameSDKHelper;

/**
 * A spinner over the current game activity while a request runs; it also swallows touches so
 * the panel below cannot be submitted twice.
 */
public class LoadingUtil {

    private static final LoadingUtil INSTANCE = new LoadingUtil();

    /**
     * Non-null from showLoading until dismiss. While set, it blocks a second spinner.
     */
    private FrameLayout loadingView;

    private LoadingUtil() {
    }

    public static LoadingUtil getInstance() {
        return INSTANCE;
    }

    public void showLoading() {
        Context context = GameSDKHelper.getInstance().getContext();
        // Without an activity there is no window to draw on; one spinner at a time.
        if (!(context instanceof Activity) || loadingView != null) {
            return;
        }
        loadingView = new FrameLayout(context);
        // Clickable, so touches stop at the overlay instead of reaching the views below.
        loadingView.setClickable(true);
        loadingView.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(loadingView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        // Cleared even when the view has no parent, so the next showLoading is not blocked.
        loadingView = null;
    }
}
