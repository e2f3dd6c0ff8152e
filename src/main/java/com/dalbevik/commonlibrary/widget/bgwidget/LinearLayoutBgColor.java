/*
 * LinearLayout that tints its background with clickColor while pressed. The colour comes from the
 * ClickStyle clickColor attribute, or from IDefaultColor.DEFAULT_COLOR when that attribute is
 * absent. Each touch event goes to WidgetUtil.handleClickColor before LinearLayout handles it.
 */
package com.dalbevik.commonlibrary.widget.bgwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dalbevik.commonlibrary.R;

public class LinearLayoutBgColor extends LinearLayout implements IDefaultColor {

    private int clickColor = DEFAULT_COLOR;

    public LinearLayoutBgColor(Context context) {
        super(context);
    }

    public LinearLayoutBgColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getMyAttr(context, attrs);
    }

    public LinearLayoutBgColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getMyAttr(context, attrs);
    }

    public LinearLayoutBgColor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getMyAttr(context, attrs);
    }

    private void getMyAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClickStyle);
        // When the attribute is missing, the default colour is kept.
        clickColor = a.getColor(R.styleable.ClickStyle_clickColor, clickColor);
        a.recycle();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called for every event, but only DOWN, UP and CANCEL change the background.
        WidgetUtil.handleClickColor(this, clickColor, event);
        return super.onTouchEvent(event);
    }
}
