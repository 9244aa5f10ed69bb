/*
 * A dialog-like panel is added directly into an activity's decor view and hosts a stack of
 * CommonViewBinder pages, with the top page visible. initViewAndAddToStack pushes a page and hides
 * the previous one. popup goes back one page, or closes when one page or fewer remains. When
 * attached, dismiss clears the pages and calls onClosed on each; it then detaches the panel and
 * broadcasts ST_ACTION_CLOSE_DIALOG. changeContext moves the instance to another activity, whose
 * decor view the next show uses.
 */
package com.game.sdk.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.lib.R;
import com.game.sdk.lib.mvp.CommonViewBinder;
import com.game.sdk.lib.util.Utils;

import java.util.Stack;

public class SDKGlobalDataDialog {
    private static final String TAG = "SDKGlobalDataDialog";

    private Activity context;

    /**
     * The top entry is the visible page; pages below it stay in rootView with visibility GONE.
     */
    private final Stack<CommonViewBinder<?>> viewBinderStack = new Stack<>();

    private FrameLayout baseView;
    private FrameLayout rootView;

    public SDKGlobalDataDialog(Activity context) {
        this.context = context;
        init(context);
    }

    private void init(Activity context) {
        baseView = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.st_dialog_global_data, null, false);
        rootView = baseView.findViewById(R.id.iv_dialog_root_content);
    }

    public void changeContext(Activity newContext) {
        if (this.context != newContext) {
            this.context = newContext;
        }
    }

    public Context getContext() {
        return context;
    }

    public void show() {
        Log.e(TAG, "stack size before--->" + viewBinderStack.size());
        if (!hasParent() && !viewBinderStack.isEmpty()) {
            Log.e(TAG, "stack size after--->" + viewBinderStack.size());
            // A 1080 px screen height gives a height of 885 and a width of 1003, centred in the
            // decor view.
            int height = (int) (Utils.getScreenHeight(context) * 0.82);
            int width = (int) (height * 1.134);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;

            getParentView()
                    .addView(baseView, params);
        }
    }

    public void dismiss() {
        if (hasParent()) {
            // Pages are cleared only while attached; when detached, the stack is kept.
            rootView.removeAllViews();

            for (CommonViewBinder<?> o : viewBinderStack) {
                o.onClosed();
            }
            viewBinderStack.clear();
        }
        // Detaching and the close broadcast happen even when the panel was not attached.
        remove();
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("ST_ACTION_CLOSE_DIALOG"));
    }

    public void remove() {
        if (hasParent()) {
            ((ViewGroup) baseView.getParent())
                    .removeView(baseView);
        }
    }

    public void popup() {
        // Popping needs at least two pages so one remains to show; otherwise the whole panel
        // closes.
        if (viewBinderStack.size() > 1) {
            CommonViewBinder<?> binder = viewBinderStack.pop();
            binder.onClosed();
            rootView.removeView(binder.getRootView());

            CommonViewBinder<?> topBinder = viewBinderStack.peek();
            View topView = topBinder.getRootView();
            topView.setVisibility(View.VISIBLE);
        } else {
            dismiss();
        }
    }

    public void initViewAndAddToStack(CommonViewBinder<?> binder) {
        // A null or already stacked binder is ignored.
        if (binder != null && !viewBinderStack.contains(binder)) {
            rootView.addView(binder.getRootView(),
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));

            if (!viewBinderStack.isEmpty()) {
                viewBinderStack.peek().getRootView().setVisibility(View.GONE);
            }

            viewBinderStack.add(binder);
        }
    }

    public boolean contains(Class<? extends CommonViewBinder<?>> binderClass) {
        if (binderClass == null) {
            return false;
        }

        for (CommonViewBinder<?> binder : viewBinderStack) {
            // Names are compared, so only the exact class matches and subclasses do not.
            if (TextUtils.equals(binder.getClass().getName(), binderClass.getName())) {
                return true;
            }
        }
        return false;
    }

    public ViewGroup getParentView() {
        // Uses the current activity from changeContext; remove works from baseView's actual
        // parent.
        return (ViewGroup) context.getWindow().getDecorView();
    }

    private boolean hasParent() {
        return baseView.getParent() != null;
    }
}
