// Stand-in for the host app's pull-to-refresh container; it has no pull gesture here.
package com.sydator.tech.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NestedRefreshLayout extends FrameLayout {

    public NestedRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ends a refresh; there is no spinner to stop here.
     */
    public void finish() {
    }

}
