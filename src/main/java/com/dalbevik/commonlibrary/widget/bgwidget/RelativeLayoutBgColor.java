/*
 * RelativeLayout that tints its background with clickColor while pressed. The colour is read from
 * the ClickStyle clickColor attribute when layout attributes are given, and otherwise stays at the
 * shared default. Each touch event passes through WidgetUtil.handleClickColor before
 * RelativeLayout handles it.
 */
package com.dalbevik.commonlibrary.widget.bgwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dalbevik.commonlibrary.R;

public class RelativeLayoutBgColor extends RelativeLayout implements IDefaultColor {
    /**
     * 控件按下时的颜色遮罩
     */
    private int clickColor = DEFAULT_COLOR;

    private Drawable origDrawable;

    public RelativeLayoutBgColor(Context context) {
        super(context);
    }

    public RelativeLayoutBgColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getMyAttr(context, attrs);
    }

    public RelativeLayoutBgColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getMyAttr(context, attrs);
    }

    public RelativeLayoutBgColor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getMyAttr(context, attrs);
    }

    private void getMyAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClickStyle);
        // The current clickColor serves as the fallback when the attribute is not set.
        clickColor = a.getColor(R.styleable.ClickStyle_clickColor, clickColor);
        a.recycle();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tints on DOWN and clears on UP or CANCEL; other actions pass through unchanged.
        WidgetUtil.handleClickColor(this, clickColor, event);
        return super.onTouchEvent(event);
    }
}
