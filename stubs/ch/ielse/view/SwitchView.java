// Stand-in for iielse's SwitchView (ch.ielse.view): not served by any registry; only the members this app calls.
// An on/off switch: a tap toggles it (before the app's click listener runs), setOpened/isOpened set and read it.
package ch.ielse.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.SwitchCompat;

public class SwitchView extends SwitchCompat {

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpened(boolean opened) {
        setChecked(opened);
    }

    public boolean isOpened() {
        return isChecked();
    }
}
