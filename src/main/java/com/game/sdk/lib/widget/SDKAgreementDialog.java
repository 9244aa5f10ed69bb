/*
 * A modal dialog first shows agreement text in which three bracketed titles are tappable links to
 * PayWebViewActivity, then, after confirm, changes in place to a permission explanation with
 * highlighted permission names. The type field steers both buttons. In AGREEMENT state, cancel
 * exits the process and confirm swaps the text. In PERMISSION state, cancel and confirm report
 * false and true to the listener with the dialog. show() builds the agreement text if the content
 * is empty and makes the dialog non-cancelable, so neither back press nor an outside tap closes
 * it.
 */
package com.game.sdk.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.game.sdk.lib.R;
import com.game.sdk.lib.activity.PayWebViewActivity;
import com.game.sdk.lib.util.ProtocolType;
import com.game.sdk.lib.util.RxView;
import com.game.sdk.lib.util.Utils;

import java.util.concurrent.TimeUnit;

public class SDKAgreementDialog extends Dialog {
    /**
     * The dialog starts in AGREEMENT and moves to PERMISSION in initPermissionText; no code moves
     * it back.
     */
    private enum SDKAgreementType {
        PERMISSION,
        AGREEMENT
    }

    public interface SDKAgreementListener {
        void onDialogResult(Dialog dialog, boolean result);
    }

    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#D9A45C");

    private final SDKAgreementListener listener;
    /**
     * Read by both button handlers at click time, so a click's effect depends on which text is
     * currently shown.
     */
    private SDKAgreementType type = SDKAgreementType.AGREEMENT;

    private TextView tvTitle;
    private TextView tvContent;

    public SDKAgreementDialog(Context context, SDKAgreementListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    private void init() {
        FrameLayout rootView = (FrameLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.st_dialog_global_data, null, false);
        setContentView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        FrameLayout rootContent = rootView.findViewById(R.id.iv_dialog_root_content);

        View content = LayoutInflater.from(getContext()).inflate(R.layout.st_view_dialog_agreement, rootContent, false);

        tvTitle = content.findViewById(R.id.tv_sdk_agreement_title);
        tvContent = content.findViewById(R.id.tv_sdk_agreement_content);

        // throttleFirst drops clicks within 800 ms of an accepted one, so a double tap does not
        // run the handler twice. In AGREEMENT state, cancel ends the whole process with
        // System.exit(0) instead of notifying the listener.
        RxView.clicks(content.findViewById(R.id.btn_sdk_agreement_cancel))
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    if (type == SDKAgreementType.AGREEMENT) {
                        System.exit(0);
                    } else if (listener != null) {
                        listener.onDialogResult(SDKAgreementDialog.this, false);
                    }
                });

        // In AGREEMENT state, confirm does not call the listener but swaps in the permission text,
        // so a true result needs a second confirm.
        RxView.clicks(content.findViewById(R.id.btn_sdk_agreement_confirm))
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    if (type == SDKAgreementType.AGREEMENT) {
                        initPermissionText();
                    } else if (listener != null) {
                        listener.onDialogResult(SDKAgreementDialog.this, true);
                    }
                });

        rootContent.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        Window window = getWindow();
        // A BitmapDrawable with a null bitmap draws nothing, leaving the inflated layout's own
        // background as the visible one.
        window.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), (Bitmap) null));
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            // Height is 85% of the screen height and width is 1.2 times that height; a 1080 px
            // screen height gives h = 918 and width = 1101.
            int h = (int) (Utils.getScreenHeight(getContext()) * 0.85);
            params.width = (int) (h * 1.2);
            params.height = h;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void show() {
        // The text is built before super.show(), so the first frame already has its spans.
        initAgreementTextContent();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initAgreementTextContent() {
        // Non-empty content means an earlier show built the agreement text or the permission text
        // has replaced it; either way it is kept, so showing again does not reset the dialog to
        // the agreement step.
        if (!TextUtils.isEmpty(tvContent.getText())) {
            return;
        }

        Context context = getContext();

        String originText = context.getString(R.string.st_agreement_content);
        // Spans are indexed against originText, which holds the same characters as the builder, so
        // indexOf positions are valid builder offsets.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(originText);

        // 格式: 《用户隐私政策》
        initClickableSpannableString(stringBuilder, originText, "《用户隐私政策》", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PayWebViewActivity.start(getContext(), ProtocolType.Privacy);
            }
        });
        initClickableSpannableString(stringBuilder, originText, "《用户服务协议》", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PayWebViewActivity.start(getContext(), ProtocolType.UserProtocol);

            }
        });
        initClickableSpannableString(stringBuilder, originText, "《第三方SDK目录》", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PayWebViewActivity.start(getContext(), ProtocolType.SDK);
            }
        });

        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it no onClick
        // would run.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(stringBuilder);
    }

    private void initPermissionText() {
        tvTitle.setText("权限说明");

        Context context = getContext();

        String originText = context.getString(R.string.st_permission_content);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(originText);

        int color = DEFAULT_TEXT_COLOR;

        initColorSpannableString(stringBuilder, originText,
                "[电话权限/设备状态信息]", color);

        initColorSpannableString(stringBuilder, originText, "[存储权限]", color);

        tvContent.setText(stringBuilder);

        // The state changes after the new text is set, so the next button press goes to the
        // listener.
        type = SDKAgreementType.PERMISSION;
    }

    private void initClickableSpannableString(SpannableStringBuilder builder,
                                              String sourceText,
                                              String targetText,
                                              ClickableSpan span) {
        // Only the first occurrence is linked, and a missing target is skipped without error. A
        // target of 8 characters found at index 10 gets spans over 10 to 18, end exclusive.
        int indexStart = sourceText.indexOf(targetText);
        if (indexStart < 0) {
            return;
        }
        int indexEnd = indexStart + targetText.length();
        builder.setSpan(span, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A colour span over the same range tints the link with DEFAULT_TEXT_COLOR.
        builder.setSpan(new ForegroundColorSpan(DEFAULT_TEXT_COLOR),
                indexStart,
                indexEnd,
                0);
    }

    private void initColorSpannableString(SpannableStringBuilder builder,
                                          String sourceText,
                                          String targetText,
                                          @ColorInt int color) {
        // Same lookup as the clickable variant, but it adds colour alone and no click handling.
        int indexStart = sourceText.indexOf(targetText);
        if (indexStart < 0) {
            return;
        }
        int indexEnd = indexStart + targetText.length();
        builder.setSpan(new ForegroundColorSpan(color),
                indexStart,
                indexEnd,
                0);
    }
}
