// Stand-in for com.romandanylyk:pageindicatorview (com.rd.PageIndicatorView), which no registry
// serves: only the members this app calls. One dot per page; the pager's current page is drawn
// larger and darker, and the view follows the pager's page changes.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int selected;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stub fixes the dot radius at 3 dp and its two colours in onDraw, because it reads
        // none of its own XML attributes; the library sets the radius and the selected and
        // unselected colours from them.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager) {
        selected = pager.getCurrentItem();
        if (pager.getAdapter() != null) {
            count = pager.getAdapter().getCount();
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelection(position);
            }
        });
        requestLayout();
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    private void setSelection(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = radius * 4;
        float start = (getWidth() - count * step) / 2 + step / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean current = i == selected;
            paint.setColor(current ? Color.parseColor("#3F51B5") : Color.parseColor("#C5CAE9"));
            canvas.drawCircle(start + i * step, cy, current ? radius * 1.4f : radius, paint);
        }
    }
}
