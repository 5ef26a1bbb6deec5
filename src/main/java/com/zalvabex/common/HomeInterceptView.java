/*
 * Passes every window-focus change to two listeners in turn: first its own focusChangedListener,
 * then the AppFocusMonitor callback while one is registered.
 */
package com.zalvabex.common;

import android.content.Context;
import android.view.View;

/**
 * The zero-size window that holds focus over the lockscreen, so the home key comes here.
 */
public class HomeInterceptView extends View implements FocusProvider {
    private OnWindowFocusChangedListener focusChangedListener;
    private FocusListener callback;

    public HomeInterceptView(Context context) {
        super(context);
    }

    public void setOnWindowFocusChangedListener(OnWindowFocusChangedListener listener) {
        focusChangedListener = listener;
    }

    @Override
    public void setCallback(FocusListener callback) {
        this.callback = callback;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // focusChangedListener must be set before the first focus change, or this throws. The
        // monitor callback may be null after unregister.
        focusChangedListener.onFocusChanged(hasWindowFocus);
        if (callback != null) {
            callback.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
