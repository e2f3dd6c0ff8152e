// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): not served by any registry; only the members this app calls.
// The app only finds it by id and shows/hides it; it is a plain LinearLayout for its XML children.
// SmartRefreshLayout keeps it just below its bottom edge (off screen), as there is no drag to pull it in.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ClassicsFooter extends LinearLayout {

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
