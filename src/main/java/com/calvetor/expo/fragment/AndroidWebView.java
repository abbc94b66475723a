package com.calvetor.expo.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a screen's web page above the soft keyboard: when the visible part of the window shrinks,
 * the content view is made as tall as that part, and back again when the keyboard goes.
 */
public class AndroidWebView {

    private final View mChild;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidWebView(activity);
    }

    private AndroidWebView(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChild = content.getChildAt(0);
        if (mChild == null) {
            return;
        }
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usable = r.bottom - r.top;
        if (usable > 0 && usable != mUsableHeightPrevious) {
            int full = mChild.getRootView().getHeight();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChild.getLayoutParams();
            lp.height = full - usable > full / 4 ? usable : FrameLayout.LayoutParams.MATCH_PARENT;
            mChild.requestLayout();
            mUsableHeightPrevious = usable;
        }
    }
}
