/*
 * RelativeLayout that dims itself while pressed. The pressed alpha comes from the ClickStyle
 * clickAlpha attribute, or from IDefaultAlpha.DEFAULT_ALPHA when that attribute is absent.
 * ACTION_DOWN saves the current alpha and applies the pressed one; ACTION_UP or ACTION_CANCEL
 * restores the saved value, and RelativeLayout then handles the event.
 */
package com.dalbevik.commonlibrary.widget.bgwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dalbevik.commonlibrary.R;

public class RelativeLayoutBgAlpha extends RelativeLayout implements IDefaultAlpha {
    /**
     * 控件按下时的透明度
     */
    private float clickAlpha = DEFAULT_ALPHA;

    /**
     * Alpha returned by handleClickDownAlpha on DOWN and passed back on UP or CANCEL.
     */
    private float origAlpha;

    public RelativeLayoutBgAlpha(Context context) {
        super(context);
    }

    public RelativeLayoutBgAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
        getMyAttr(context, attrs);
    }

    public RelativeLayoutBgAlpha(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getMyAttr(context, attrs);
    }

    public RelativeLayoutBgAlpha(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getMyAttr(context, attrs);
    }

    private void getMyAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClickStyle);
        // When the attribute is absent, the default alpha is kept; recycle releases the
        // TypedArray.
        clickAlpha = a.getFloat(R.styleable.ClickStyle_clickAlpha, clickAlpha);
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The returned value is the alpha from before the change, which is the value to
                // restore later.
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
