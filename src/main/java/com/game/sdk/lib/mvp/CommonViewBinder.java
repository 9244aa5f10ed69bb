package com.game.sdk.lib.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.lib.R;
import com.game.sdk.lib.util.SDKGlobalDataDialogHelper;

/**
 * One screen of the SDK panel: inflates its layout and binds its views. The data the screen
 * shows (a user, an order) is handed in as T. Back pops this screen, close dismisses the panel.
 */
public abstract class CommonViewBinder<T> {

    protected final Context context;
    protected final T data;
    private final View rootView;

    /**
     * initView runs inside this constructor, before subclass constructors and field initializers.
     * Only context, data and views are usable there.
     */
    public CommonViewBinder(Context context, int layoutId, String title, T data) {
        this.context = context;
        this.data = data;
        // There is no parent, so the root's layout_ attributes from the XML are not applied here.
        rootView = LayoutInflater.from(context).inflate(layoutId, null, false);
        ((TextView) rootView.findViewById(R.id.tv_sdk_title)).setText(title);
        rootView.findViewById(R.id.iv_sdk_back).setOnClickListener(v -> SDKGlobalDataDialogHelper.getInstance().popup());
        rootView.findViewById(R.id.iv_sdk_close).setOnClickListener(v -> SDKGlobalDataDialogHelper.getInstance().dismiss());
        initView(rootView);
    }

    protected abstract void initView(View rootView);

    public View getRootView() {
        return rootView;
    }

    /**
     * Called when the screen leaves the panel (popped or dismissed).
     */
    public void onClosed() {
    }
}
