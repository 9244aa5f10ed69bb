/*
 * A floating icon, attached over an activity's decor view, can be dragged by translating its inner
 * ImageView within the parent. On release it snaps to the nearer side edge, and after an idle
 * delay it slides 20 dp further toward that edge and fades. The flags isHiddenType and pullToShown
 * link touch handling with the animations. Touching the hidden icon slides it back, and lifting
 * the finger restarts the hide timer. A quick tap on the visible icon sends the local broadcast
 * ST_ACTION_USER_PROFILE. append and dismiss attach and detach the view and start or cancel the
 * timer, while show and hide switch visibility.
 */
package com.game.sdk.lib.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.lib.R;
import com.game.sdk.lib.util.Utils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

@SuppressLint("ViewConstructor")
public class SDKFloatingView extends FrameLayout {
    private static final String TAG = "SDKFloatingView";

    private ImageView ivFloating;

    /**
     * Becomes true once a move passes the touch slop and stays true until the next down.
     */
    private boolean isDrag = false;
    /**
     * Zero also marks that the parent's size, position and the icon's margins have not been
     * captured yet; the first touch fills them and they are not refreshed later.
     */
    private int mTouchSlop = 0;
    private int lastPosX = 0;
    private int lastPosY = 0;

    private int parentViewHeight = 0;
    private int parentViewWidth = 0;
    private int leftMargin = 0;
    private int topMargin = 0;
    private int rightMargin = 0;
    private int bottomMargin = 0;

    // 按下的时间
    private long lastDownTime = 0;

    private static final long DEFAULT_HIDDEN_DELAY_TIME = 2500;
    private static final float DEFAULT_SHOWN_ALPHA = 0.9f;
    private static final float DEFAULT_HIDDEN_ALPHA = 0.6f;

    /**
     * Holds the pending hide timer; cancelHidden disposes it so at most one timer is pending.
     */
    private Disposable hiddenDisposable;
    /**
     * The distance, 20 dp in pixels, that the icon slides when hiding and back when showing.
     */
    private int halfFloatingIconWidth;

    // 隐藏状态
    private boolean isHiddenType = false;
    /**
     * True while a touch on the hidden icon is bringing it back. Moves are then ignored, and the
     * up event restarts the hide timer instead of snapping or clicking.
     */
    private boolean pullToShown = false;

    public SDKFloatingView(@NonNull Context context) {
        super(context);
        init();
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    private void init() {
        // Decoded from assets before inflating; if decoding fails, the layout's own image stays.
        Bitmap bitmap = getFloatingImage();

        LayoutInflater.from(getContext()).inflate(R.layout.st_view_sdk_floating, this, true);

        ivFloating = findViewById(R.id.iv_st_sdk_floating);

        final Rect parentLocation = new Rect();

        halfFloatingIconWidth = Utils.dp2px(20);

        if (bitmap != null) {
            ivFloating.setImageBitmap(bitmap);
        }

        ivFloating.setOnTouchListener((v, event) -> {
            // Sizes are read on the first touch rather than at construction, because the parent
            // has been laid out by then.
            if (mTouchSlop == 0) {
                mTouchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                parentViewHeight = ((View) v.getParent()).getHeight();
                parentViewWidth = ((View) v.getParent()).getWidth();
                ((View) v.getParent()).getGlobalVisibleRect(parentLocation);
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                if (layoutParams instanceof MarginLayoutParams) {
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                    leftMargin = marginLayoutParams.leftMargin;
                    topMargin = marginLayoutParams.topMargin;
                    rightMargin = marginLayoutParams.rightMargin;
                    bottomMargin = marginLayoutParams.bottomMargin;
                }
            }

            Log.e(TAG, "init: " + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // A touch on the hidden icon only slides it back in. Consuming the down keeps
                    // the view's own click handling out of this gesture, so no drag or click follows.
                    if (isHiddenType) {
                        pullToShown = true;
                        doHideAnimation(ivFloating);
                        return true;
                    }
                    isDrag = false;
                    // Keeps the parent from intercepting, so this view keeps getting the move
                    // events of the drag.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Down position in view coordinates, used here for slop comparison; drag
                    // placement below uses raw screen coordinates.
                    lastPosX = (int) event.getX();
                    lastPosY = (int) event.getY();
                    lastDownTime = System.currentTimeMillis();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    if (pullToShown) {
                        pullToShown = false;
                        startHide();
                        return false;
                    }
                    // A visible icon snaps to the nearer edge, and the end of the snap animation
                    // restarts the hide timer.
                    if (!isHiddenType) {
                        doPullOverAnimation(v);
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        v.setPressed(false);
                    }
                    // A tap is judged by time alone: a release under 120 ms after the down calls
                    // performClick, which runs the click listener below.
                    if (System.currentTimeMillis() - lastDownTime < 120) {
                        v.performClick();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (pullToShown) {
                        return false;
                    }
                    if (isHiddenType) {
                        break;
                    }

                    // With a slop of 8 px, a move of 9 px on either axis starts the drag.
                    if (Math.abs(event.getX() - lastPosX) > mTouchSlop ||
                            Math.abs(event.getY() - lastPosY) > mTouchSlop) {
                        isDrag = true;
                    }
                    if (isDrag) {
                        // Dragging stops any pending hide; the snap on release starts a new timer.
                        cancelHidden();
                        int rawX = (int) event.getRawX();
                        int rawY = (int) event.getRawY();

                        // Raw screen coordinates become parent-relative by subtracting the
                        // parent's global rect origin.
                        int posX = rawX - parentLocation.left;
                        int posY = rawY - parentLocation.top;

                        int halfWidth = v.getWidth() / 2;
                        int halfHeight = v.getHeight() / 2;
                        posY -= halfHeight;

                        // 平移icon到左右边，需要减去偏移量
                        int translationX = posX - halfWidth - v.getLeft() - this.leftMargin;
                        // This centres the icon on the finger horizontally. With parent left 0,
                        // finger at raw x 500, icon width 80, getLeft 0 and leftMargin 0,
                        // translationX is 460 and the icon's centre sits at 500.
                        v.setTranslationX(translationX);

                        int translationY = posY - v.getTop() - this.topMargin;

                        // keep the icon inside the parent's bottom edge
                        if (translationY + v.getHeight() + v.getTop() + this.bottomMargin > parentViewHeight) {
                            // With parent height 1000, icon height 80, top 0 and bottomMargin 0,
                            // translationY is capped at 920.
                            translationY = parentViewHeight - v.getHeight() - v.getTop() - this.bottomMargin;
                        }
                        // and inside the parent's top edge
                        if (v.getTop() + translationY - topMargin < 0) {
                            translationY = -v.getTop() + this.topMargin;
                        }

                        v.setTranslationY(translationY);
                    }
                    break;
                }

            }
            // Any event not returned early is consumed, so the ImageView's own click handling
            // never sees it and clicks come from the manual performClick.
            return true;
        });

        ivFloating.setOnClickListener(v -> {
            // Clicks while hidden are ignored; the touch handler brings the icon back instead.
            if (!isHiddenType) {
                cancelHidden();
                LocalBroadcastManager.getInstance(getContext())
                        .sendBroadcast(new Intent("ST_ACTION_USER_PROFILE"));
            }
        });
    }

    public boolean hasParent() {
        if (getParent() == null) {
            return false;
        }
        // Checks that the view is really among the parent's children, not just that a parent
        // reference exists.
        return ((ViewGroup) getParent()).indexOfChild(this) >= 0;
    }

    public void hide() {
        setVisibility(View.GONE);
        cancelHidden();
    }

    public void show() {
        setVisibility(View.VISIBLE);
        startHide();
    }

    /**
     * Repeated calls do nothing while attached; the view is sized to the full screen so the icon
     * can be dragged anywhere.
     */
    public void append(final Activity activity) {
        if (hasParent()) return;

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                Utils.getScreenWidth(activity),
                Utils.getScreenHeight(activity)
        );

        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        parent.addView(this, layoutParams);
        startHide();
    }

    public void dismiss(final Activity activity) {
        if (!hasParent()) return;

        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        parent.removeView(this);
        cancelHidden();
    }

    @SuppressLint({"Recycle", "CheckResult"})
    private Bitmap getFloatingImage() {
        AssetManager manager = getContext().getAssets();
        Bitmap bitmap = null;
        // An IOException leaves the bitmap null, and the caller then keeps the layout image.
        try (InputStream inputStream = manager.open("st_logo.png")) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void doPullOverAnimation(@NonNull View view) {
        ObjectAnimator animator;

        // The side is chosen by the icon's centre. With parent width 1080, width 80, getLeft 0 and
        // translation 600, the centre is 640, which is more than 540, so the target is 1000 minus
        // rightMargin.
        if (view.getTranslationX() + view.getWidth() / 2 + view.getLeft() > parentViewWidth / 2) {
            animator = ObjectAnimator
                    .ofFloat(
                            view,
                            "translationX",
                            view.getTranslationX(),
                            parentViewWidth
                                    - view.getWidth()
                                    - view.getLeft()
                                    - rightMargin
                    );
        } else {
            animator = ObjectAnimator
                    .ofFloat(
                            view,
                            "translationX",
                            view.getTranslationX(),
                            -view.getLeft() + leftMargin
                    );
        }

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The hide timer starts once the icon rests at an edge.
                startHide();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(200);

        animator.start();
    }

    private void startHide() {
        // Any earlier timer is cancelled first, so repeated calls only postpone the hide.
        cancelHidden();
        // The timer runs on the io scheduler, and the result is observed on the main thread
        // because the animation touches views.
        hiddenDisposable = Single
                .timer(DEFAULT_HIDDEN_DELAY_TIME, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    doHideAnimation(ivFloating);
                });
    }

    private void cancelHidden() {
        if (hiddenDisposable != null && !hiddenDisposable.isDisposed()) {
            hiddenDisposable.dispose();
            hiddenDisposable = null;
        }
    }

    private void doHideAnimation(View v) {
        // The side comes from translationX alone compared with half the parent width.
        boolean isPullToRight = v.getTranslationX() > parentViewWidth / 2;

        float hiddenTranslationX = v.getTranslationX();
        float shownTranslationX = v.getTranslationX();

        // Both targets are offsets from the current position: hiding moves outward (right side +20
        // dp, left side −20 dp) and showing moves the opposite way.
        hiddenTranslationX += halfFloatingIconWidth;
        shownTranslationX -= halfFloatingIconWidth;

        // isHiddenType turns true at the end of the animation, so touches during the slide are
        // handled as on a visible icon.
        if (!isHiddenType) {
            v
                    .animate()
                    .alpha(DEFAULT_HIDDEN_ALPHA)
                    .translationX(isPullToRight ? hiddenTranslationX : shownTranslationX)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isHiddenType = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        } else {
            v
                    .animate()
                    .alpha(DEFAULT_SHOWN_ALPHA)
                    .translationX(isPullToRight ? shownTranslationX : hiddenTranslationX)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // A new timer starts unless a touch still holds the icon shown; that
                            // touch's up event starts it instead.
                            isHiddenType = false;
                            if (!pullToShown) {
                                startHide();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        }
    }
}
