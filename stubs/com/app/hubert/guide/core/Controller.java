// Stand-in for NewbieGuide (com.app.hubert.guide): not served by any registry; only the members this app calls.
// Shows the guide pages one after another as an overlay over the activity's content; a tap goes to the next page.
// A label is shown once (kept in SharedPreferences), as the library does.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import java.util.List;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Activity activity;
    private final String label;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private FrameLayout overlay;
    private int index = -1;

    public Controller(Activity activity, String label, List<GuidePage> pages, OnGuideChangedListener listener) {
        this.activity = activity;
        this.label = label;
        this.pages = pages;
        this.listener = listener;
    }

    public void show() {
        if (pages.isEmpty() || activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(label, false)) return;
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(label, true).apply();
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xB3000000);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(index + 1);
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onShowed(this);
        showPage(0);
    }

    public boolean isShowing() {
        return overlay != null;
    }

    public void remove() {
        if (overlay == null) return;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (listener != null) listener.onRemoved(this);
    }

    private void showPage(int i) {
        if (i >= pages.size()) {
            remove();
            return;
        }
        index = i;
        overlay.removeAllViews();
        GuidePage page = pages.get(i);
        if (page.getLayoutRes() != 0) {
            View view = LayoutInflater.from(activity).inflate(page.getLayoutRes(), overlay, false);
            overlay.addView(view);
            if (page.getOnLayoutInflatedListener() != null) page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
        }
    }
}
