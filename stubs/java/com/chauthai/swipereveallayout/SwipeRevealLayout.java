// Stand-in for com.chauthai.swipereveallayout:swipe-reveal-layout (SwipeRevealLayout), which no
// registry serves: only what this app uses. The first child is the view behind (delete_layout),
// the second the main view (lnr_main); a horizontal swipe on the main view slides it aside, towards
// the side away from the view behind, by up to the behind view's width, and it settles open or
// closed on release.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    private final int touchSlop;
    private float downX, downY, startTranslation;
    private boolean dragging;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private View behindView() {
        return getChildAt(0);
    }

    // The main view's translation when fully open: negative when the view behind sits on the right.
    private float openTranslation() {
        View behind = behindView();
        boolean behindOnRight = behind.getLeft() + behind.getWidth() / 2 >= getWidth() / 2;
        return behindOnRight ? -behind.getWidth() : behind.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = mainView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = mainView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float open = openTranslation();
                float t = startTranslation + ev.getX() - downX;
                mainView().setTranslationX(open < 0 ? Math.max(open, Math.min(0, t)) : Math.min(open, Math.max(0, t)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(mainView().getTranslationX()) > Math.abs(openTranslation()) / 2) {
                    mainView().animate().translationX(openTranslation()).setDuration(200).start();
                } else {
                    close(true);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    // Slides the main view back over the view behind.
    public void close(boolean animation) {
        View main = mainView();
        main.animate().cancel();
        if (animation) {
            main.animate().translationX(0).setDuration(200).start();
        } else {
            main.setTranslationX(0);
        }
    }
}
