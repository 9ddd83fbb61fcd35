package com.htc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for the phone maker's list view (com.htc.widget, not served by any registry): a plain
 * ListView; the maker's top border is not drawn.
 */
public class HtcListView extends ListView {
    public HtcListView(Context context) {
        super(context);
    }

    public HtcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopBorderHeight(int height) {
    }
}
