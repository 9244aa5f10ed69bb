/*
 * Turns clicks on a view into an Observable of that view.
 */
package com.game.sdk.lib.util;

import android.view.View;

import io.reactivex.Observable;

/**
 * 把 View 的点击转成 Observable，便于 throttleFirst 防抖
 */
public class RxView {

    public static Observable<View> clicks(View view) {
        return Observable.create(emitter -> {
            view.setOnClickListener(emitter::onNext);
            // Disposing clears the listener. Each new subscription replaces whatever listener the
            // view had before.
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
