/*
 * Builds a popup holding one white text view, full width and wrapped height, on a translucent dark
 * background. Showing and placing it is left to the caller.
 */
package com.mobile.game.commonlib.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 申请权限时在顶部说明用途
 */
public class PermissionPopupWindow extends PopupWindow {

    public PermissionPopupWindow(Context context, String tip) {
        super(context);
        TextView tipView = new TextView(context);
        tipView.setText(tip);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(14);
        // 12 dp in pixels, truncated: at density 3.0 that is 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tipView.setPadding(padding, padding, padding, padding);
        setContentView(tipView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The color is ARGB, so 0xCC is the alpha, 204 of 255.
        setBackgroundDrawable(new ColorDrawable(0xCC333333));
    }
}
