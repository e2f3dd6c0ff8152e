/*
 * LinearLayout that dims itself while pressed. An optional clickAlpha attribute from the
 * ClickStyle styleable overrides the 0.85 default. On ACTION_DOWN, WidgetUtil applies that alpha
 * and returns the previous one, which ACTION_UP or ACTION_CANCEL restores; LinearLayout then
 * handles the event as usual.
 */
package com.dalbevik.commonlibrary.widget.bgwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dalbevik.commonlibrary.R;

/**
 * 点击时改变透明度的控件
 */

public class LinearLayoutBgAlpha extends LinearLayout implements IDefaultAlpha {
    /**
     * 控件按下时的透明度
     */
    private float clickAlpha = DEFAULT_ALPHA;

    private Drawable origDrawable;
    /**
     * Alpha from before the press, saved on DOWN so it can be restored on UP or CANCEL.
     */
    private float origAlpha;

    /**
     * A layout built in code without attributes keeps the default clickAlpha.
     */
    public LinearLayoutBgAlpha(Context context) {
        super(context);
    }

    public LinearLayoutBgAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
        getMyAttr(context, attrs);
    }

    public LinearLayoutBgAlpha(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getMyAttr(context, attrs);
    }

    public LinearLayoutBgAlpha(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getMyAttr(context, attrs);
    }

    private void getMyAttr(Context context, AttributeSet attrs) {
        // When the attribute is absent, the current clickAlpha is kept; recycle releases the
        // TypedArray.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClickStyle);
        clickAlpha = a.getFloat(R.styleable.ClickStyle_clickAlpha, clickAlpha);
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                origAlpha = WidgetUtil.handleClickDownAlpha(this, clickAlpha);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                WidgetUtil.handleClickUpAlpha(this, origAlpha);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
