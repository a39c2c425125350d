package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for the expandable-layout library's ExpandableRelativeLayout, which no registry here
 * serves: a RelativeLayout whose toggle() shows its content when hidden and hides it when shown,
 * without animation.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggle() {
        // Flips visibility between VISIBLE and GONE, whereas the library animates the layout's
        // height.
        setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
