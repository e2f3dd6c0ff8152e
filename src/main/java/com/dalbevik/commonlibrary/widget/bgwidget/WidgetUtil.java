/*
 * Gives views touch feedback: on press, either tint the background with a color filter, which is
 * cleared on release or cancel, or lower the alpha, with the caller passing the value returned on
 * press back on release. Disabled views are left unchanged.
 */
package com.dalbevik.commonlibrary.widget.bgwidget;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalbevik.commonlibrary.R;
import com.dalbevik.commonlibrary.util.Utils;

public class WidgetUtil {

    public static void handleClickColor(View view, int color, MotionEvent event){
        if (view.isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (view.getBackground() != null) {
                        // SRC_ATOP tints only the pixels the existing drawable already draws, so
                        // its shape is kept.
                        view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        view.setBackgroundColor(Color.TRANSPARENT);
                        // A transparent color background is set first so there is a drawable to
                        // filter, and SRC then fills it fully with the color.
                        view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
                    }
                    view.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (view.getBackground() != null)
                        view.getBackground().clearColorFilter();
                    view.invalidate();
                    break;
            }
        }
    }

    public static float handleClickDownAlpha(View view, float clickAlpha){
        // The alpha is read before any change, so the caller gets the pre-press value even when
        // the view is disabled.
        float ret = view.getAlpha();

        if (view.isEnabled()) {
            if (view.getBackground() == null) {
                view.setBackground(ContextCompat.getDrawable(Utils.getApplicationContext(), R.drawable.bg_default_white));
            }
            view.setAlpha(clickAlpha);
            view.invalidate();
        }
        return ret;
    }

    public static void handleClickUpAlpha(View view, float origAlpha){
        if (view.isEnabled()) {
            // origAlpha is expected to be the value handleClickDownAlpha returned.
            view.setAlpha(origAlpha);
            view.invalidate();
        }
    }

}
